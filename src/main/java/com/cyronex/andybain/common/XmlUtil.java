/*
 * Persists and reloads JSON text in files under the app's files directory. The typed constructor
 * picks one of three file names from a UISourceData type and stores the result in the shared file
 * field, which the save, read and existence-check methods without a File parameter then use; the
 * other overloads take an explicit File instead. makeSaveString turns a list of IData into JSON
 * with Gson, saveToFile writes it, and readSaveFile or readUiParam return the text. I/O failures
 * are printed rather than thrown.
 */
package com.cyronex.andybain.common;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.cyronex.andybain.common.data.IData;
import com.cyronex.andybain.common.data.UISourceData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class XmlUtil {
    /**
     * Set only by the two-argument constructor and stays null for the one-argument constructor or
     * an unmatched type, so saveToFile(String), readSaveFile and isSaveExit need the typed
     * constructor with a known type.
     */
    private File file;
    private final String fileName1 = "CineView_BottomLayoutData.json";
    private final String fileName2 = "See_BottomLayoutData.json";
    private static final String fileName3 = "Wit08_EditData.json";
    private Context context;
    private Gson gson;
    private static final String Tag = "XmlUtil";
    public XmlUtil(Context context){
        this.context = context;
        gson = new Gson();
    }
    public XmlUtil(Context context, int type) {
        this(context);
        if (type == UISourceData.CineViewType) {
            file = initFile(fileName1);
        } else if (type == UISourceData.TelvobexSeeType) {
            file = initFile(fileName2);
        } else if (type == UISourceData.TYPE_WIT08) {
            file = initFile(fileName3);
        }
    }

    /**
     * Returns null for a null or empty list, and saveToFile ignores null, so saving an empty list
     * leaves the previous file content in place rather than writing an empty JSON array.
     */
    public String makeSaveString(List<IData> datas){
        if(datas==null){
            return null;
        }
        if(datas.isEmpty()){
            return null;
        }
        return gson.toJson(datas);
    }

    /**
     * 保存当前功能顺序与展开
     *
     * @param str
     */
    public void saveToFile(String str) {
        if (str == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        Log.d(Tag, "saveToFile: " + str.length());
        try {
            // append is false, so each save replaces the whole file; getBytes uses the platform
            // default charset, the same one new String(byte[]) uses when the text is read back.
            fileOutputStream = new FileOutputStream(file, false);
            fileOutputStream.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes to a caller-supplied file with the same replace-and-swallow behaviour; readUiParam
     * reads such a file back.
     */
    public void saveToFile(String str, File file1) {
        if (str == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file1, false);
            fileOutputStream.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File initFile(String fileName) {
        File file1 = new File(context.getFilesDir() + fileName);
        if (file1.isFile() && !file1.exists()) {
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file1;
    }

    /**
     * 读取保存的功能顺序与展开
     *
     * @return 保存的json
     */
    public String readSaveFile() {
        FileInputStream fileInputStream = null;
        byte[] buff = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled with a single read call.
            buff = new byte[fileInputStream.available()];
            fileInputStream.read(buff);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The return inside finally decides the result: null when the file could not be opened
            // and buff was never allocated, otherwise the decoded bytes. The last return null is
            // reached only if close throws.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (buff != null) {
                    return new String(buff);
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * True only when the path exists and is a regular file, not a directory.
     */
    public boolean isSaveExit(){
        return file.exists()&&file.isFile();
    }
    /**
     * Uses the same read-and-decode steps as readSaveFile, applied to the given file instead of
     * the stored one.
     */
    public String readUiParam(File file) {
        FileInputStream fileInputStream = null;
        byte[] buff = null;
        try {
            fileInputStream = new FileInputStream(file);
            buff = new byte[fileInputStream.available()];
            fileInputStream.read(buff);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (buff != null) {
                    return new String(buff);
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
