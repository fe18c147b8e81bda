/*
 * Loads and saves the list of IData items that drives the UI, and stores render UI parameters as
 * JSON files. readSourceDataFromSd prefers the copy saved through XmlUtil and falls back to
 * readSourceData, which parses the bundled raw resource chosen by type. saveIDataToFile writes the
 * list back through the same XmlUtil. Render parameters go through readRenderUIParamsDatas and
 * saveRenderUIParamsToFile, both of which use files in the app's private files directory.
 */
package com.cyronex.andybain.common.data;

import android.content.Context;
import android.util.Log;

import com.telvobex.uvctransmission.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cyronex.andybain.activity.ui.CineViewRenderUIParams1;
import com.cyronex.andybain.common.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UISourceData {
    public static final int CineViewType = 1;
    public static final int TelvobexSeeType = 2;// Telvobex See 类型
    public static final int TYPE_WIT08 = 3; // WIT08 类型
    private static final String TAG = "UISourceData";
    private final Context context;
    private final int cineViewUIDataPath = R.raw.facedata1; //CineView / WIT08 类型
    private final int seeUIdataPath = R.raw.facedata; //telvobex see 类型
    private int type;

    private final XmlUtil xmlUtil;


    public UISourceData(Context context, int type) {
        this.context = context;
        this.type = type;
        this.xmlUtil = new XmlUtil(context, type);
    }

    /**
     * 从本地raw中读取数据源
     *
     * @return list
     */
    public List<IData> readSourceData() {
        List<IData> list = new ArrayList<>();
        int localFileId = 0;
        // CineView and WIT08 share one bundled resource, while Telvobex See uses the other.
        if (type == CineViewType || type == TYPE_WIT08) {
            localFileId = cineViewUIDataPath;
        } else if (type == TelvobexSeeType) {
            localFileId = seeUIdataPath;
        }
        InputStream inputStream = context.getResources().openRawResource(localFileId);

        try {
            // available() sizes the buffer for the whole resource, and new String(buffer) decodes
            // the bytes with the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            Gson gson = new Gson();
            Type type = new TypeToken<List<IData>>() {
            }.getType();
            String s = new String(buffer);
            Log.d(TAG, "readSourceData: " + s);
            list = gson.fromJson(s, type);
        } catch (Exception e) {
            Log.e(TAG, "readSourceData: " + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "readSourceData: " + e.getMessage());
            }
        }
        return list;
    }

//   从本地sd卡中读取数据源
    public List<IData> readSourceDataFromSd() {
        // Falls back to the bundled raw data when there is no saved file, when the file reads as
        // null, when Gson yields null, or when parsing throws.
        if (!xmlUtil.isSaveExit()) {
            return readSourceData();
        }
        String data = xmlUtil.readSaveFile();
        if (data == null) {
            return readSourceData();
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<IData>>() {
            }.getType();
            List<IData> list = gson.fromJson(data, type);
            if (list == null) {
                return readSourceData();
            } else {
                return list;
            }
        } catch (Exception e) {
            Log.e(TAG, "readSourceDataFromSd: " + e.getMessage());
            return readSourceData();
        }
    }

    public void saveIDataToFile(List<IData> list) {
        // 保存到本地文件
        String data = xmlUtil.makeSaveString(list);
        xmlUtil.saveToFile(data);
    }


    public CineViewRenderUIParams1 readRenderUIParamsDatas(String filePath, CineViewRenderUIParams1 uiParams1) {
        // getFileStreamPath resolves filePath inside the app's private files directory, so
        // filePath must be a plain name without path separators.
        File file = context.getFileStreamPath(filePath);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        String s = xmlUtil.readUiParam(file);
        // Returns null when the file is missing, is not a regular file, is empty, or is not valid
        // JSON for CineViewRenderUIParams1.
        if (s == null || s.isEmpty()) {
            return null;
        }
        CineViewRenderUIParams1 uiParams;

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<CineViewRenderUIParams1>() {
            }.getType();
            uiParams = gson.fromJson(s, type);
        } catch (JsonSyntaxException e) {
            uiParams = null;
        }
        return uiParams;

    }

    public void saveRenderUIParamsToFile(String uiParamJson, String filePath) {
        // Null or empty JSON is ignored, so an existing file is never overwritten with nothing.
        if (uiParamJson == null || uiParamJson.isEmpty()) {
            return;
        }
        try {
            File file = context.getFileStreamPath(filePath);
            if (!file.exists() && !file.isFile()) {
                file.createNewFile();
            }
            xmlUtil.saveToFile(uiParamJson, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
