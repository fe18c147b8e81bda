/*
 * Manages colour grading: it picks a 3D LUT cube file, either bundled as a raw resource or
 * imported by the user through the document picker, and can also apply a CDL file. Both files are
 * handed to the render helper as input streams. onInit restores the chosen LUT URI, the CDL
 * settings and the imported URI list from the feature's JSON config, and save writes them back.
 * The selectable list holds imported files first and bundled ones after, and setLutFile indexes
 * into that same order. Enabling the feature streams the selected LUT to the renderer behind a
 * loading dialog.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.CommonUserConfig;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.LoadingDialog;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.common.RxUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class Luts extends AbstractFeature {
    /**
     * Config key for the selected LUT, stored as the URI string that save writes.
     */
    private static final String KEY_LUT_URI = "lut_uri";
    // 是否启用CDL
    private static final String KEY_CDL_ENABLE = "cdl_enable";
    // 引用CDL文件名
    private static final String KEY_CDL_FILE = "cdl_file";
    // 用户导入的lut(cube)文件uri列表
    private static final String KEY_LUT_USER_IMPORT_URI = "lut_user_import_uri";
    /**
     * Opens the system document picker and delivers its result to handleFileUri. The Activity
     * Result API needs it registered before the activity is started, which is why it is created in
     * the constructor.
     */
    private final ActivityResultLauncher<String[]> mDocumentLauncher;
    /**
     * Filled lazily by getDefaultLutFiles with the raw resource names that end in "_cube".
     */
    private List<String> mDefaultLutFiles;
    /**
     * Imported URI strings as last saved. Some of them may no longer be reachable.
     */
    private List<String> mLocalLutFiles;
    // 引用的lut（cube)文件的完全路径
    private Uri mLutUri;
    private String mCdlFileName = "";
    private boolean mCdlEnable = false;
    /**
     * The imported URIs that still exist, with new imports added at the front. onInit sets it, or
     * getValidLocalLutFiles builds it on first use.
     */
    private LinkedList<String> mValidLocalLutFiles;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERR_REPEAT_ADD = -1;
    public static final int CODE_ERR_ILLEGAL_POSITION = -2;
    public static final int CODE_ERR_NULL_URI = -3;

    /**
     * Shown while a LUT is being loaded into the renderer and dismissed from the renderer
     * callback.
     */
    private final LoadingDialog mLoadingDialog;

    protected Luts(FeatureManager manager, UserConfig config) {
        super(manager, config);

        mLoadingDialog = new LoadingDialog(manager.getContext());
        mDocumentLauncher = manager.getContext().registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::handleFileUri);
    }

    @Override
    protected void onInit(JsonObject feature) {
        // A stored LUT is kept only if its last path segment names a bundled resource or the URI
        // still resolves. For example, ".../raw/film_cube" matches the bundled "film_cube".
        // Otherwise mLutUri stays null, and enabling the feature opens the settings instead.
        if (feature.has(KEY_LUT_URI)) {
            String lutUriStr = feature.get(KEY_LUT_URI).getAsString();
            Uri lutUri = Uri.parse(lutUriStr);
            if (!TextUtils.isEmpty(lutUriStr)) {
                if (getDefaultLutFiles().contains(lutUriStr.substring(lutUriStr.lastIndexOf("/") + 1))
                        || isUriExists(lutUri)) {
                    this.mLutUri = lutUri;
                }
            }
        }
        if (feature.has(KEY_CDL_FILE)) {
            this.mCdlFileName = feature.get(KEY_CDL_FILE).getAsString();
        }
        // This runs after mCdlFileName is restored, so setCdlEnable can push the saved CDL file to
        // the renderer and persist the flag again.
        if (feature.has(KEY_CDL_ENABLE)) {
            mCdlEnable = feature.get(KEY_CDL_ENABLE).getAsBoolean();
            setCdlEnable(mCdlEnable);
        }

        // The imported list is stored as a JSON array inside a string value and decoded with a
        // Gson TypeToken.
        if (feature.has(KEY_LUT_USER_IMPORT_URI)) {
            String localLutFileStr = feature.get(KEY_LUT_USER_IMPORT_URI).getAsString();
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            mLocalLutFiles = gson.fromJson(localLutFileStr, listType);
            // 过滤出仍然存在的lut文件
            if (mLocalLutFiles != null) {
                mValidLocalLutFiles = mLocalLutFiles.stream()
                        .filter(uri -> isUriExists(Uri.parse(uri)))
                        .collect(Collectors.toCollection(LinkedList::new));
            }
        }
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_luts;
    }

    @Override
    public int getName() {
        return R.string.调色;
    }

    @Override
    public boolean setEnable(boolean enable) {
        // When the config says the LUT affects recorded or streamed output, toggling is refused
        // during recording or live streaming. In that case it returns false and leaves the state
        // unchanged.
        boolean isLutRecordStreamEnable = CommonUserConfig.getInstance().getLutRecordStreamEnable();
        if (isLutRecordStreamEnable) {
            if (mManager.mMediaManager.isRecording() || mManager.mMediaManager.isLiveStreaming()) {
                Toast.makeText(mManager.getContext(), R.string.cant_witched_lut, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return super.setEnable(enable);
    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            // With no LUT ever chosen, the code opens the settings and rolls the enable back
            // instead of applying anything.
            if (mLutUri == null) {
                //用户从未选择过LUTs，直接跳转到选择页面
                mManager.showFeatureSettings();
                setEnable(false);
            } else {
                try {
                    // The stream is closed only inside the callback below, so the callback owns it
                    // once it has been handed to the renderer.
                    InputStream lutFileStream = mManager.getContext().getContentResolver().openInputStream(mLutUri);
                    mManager.getRenderHelper().enableLutFile(getFileName(mLutUri), lutFileStream, (success, msg) -> {
                        LogUtil.i(TAG, "enableLutFile：" + success);
                        AppCompatActivity activity = mManager.mContextWeakReference.get();
                        // The callback may run off the main thread, so the dialog is dismissed on
                        // the UI thread, and only while the activity is still alive.
                        activity.runOnUiThread(() -> {
                            // 直接在主线程操作 UI
                            if (mLoadingDialog.isShowing() &&
                                    !activity.isFinishing() && !activity.isDestroyed()) {
                                mLoadingDialog.dismiss();
                            }
                        });
                        if (lutFileStream == null) return;

                        try {
                            lutFileStream.close();// 关闭输入流
                        } catch (IOException e) {
                            LogUtil.e(TAG, e.getMessage());
                        }
                    });
                    mLoadingDialog.show();
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    mManager.showFeatureSettings();
                    setEnable(false);
                }
            }
        } else {
            mManager.getRenderHelper().disableLut();
        }
    }

    /**
     * Returns display names with imported files first and bundled ones after. An index into this
     * list is the position setLutFile expects. With 2 imported and 3 bundled files, positions 0–1
     * are imported and 2–4 are bundled.
     */
    public List<String> getLutFiles() {
        List<String> lutList = getValidLocalLutFiles()
                .stream()
                .map(uri -> getFileName(Uri.parse(uri)))
                .collect(Collectors.toList());
        if (!lutList.isEmpty()) {
            List<String> tempList = new ArrayList<>();
            tempList.addAll(lutList);
            tempList.addAll(getDefaultLutFiles());
            return tempList;

        } else {
            return getDefaultLutFiles();
        }
    }

    /**
     * Each value is written only when present, so an empty list, a null URI or an empty CDL name
     * leaves the stored value as it was. The CDL enable flag is persisted right away in
     * setCdlEnable.
     */
    public void save() {
        // 保存用户从系统里选择的lut文件
        if (!getValidLocalLutFiles().isEmpty()) {
            Gson gson = new Gson();
            String json = gson.toJson(getValidLocalLutFiles());
            LogUtil.d(TAG, "saveUserSelectedLutFiles: " + json);
            saveConfig(KEY_LUT_USER_IMPORT_URI, json);
        }
        // 保存用户在3dLUT选择的文件
        if (mLutUri != null) {
            saveConfig(KEY_LUT_URI, mLutUri.toString());
        }
        if (!TextUtils.isEmpty(mCdlFileName)) {
            saveConfig(KEY_CDL_FILE, mCdlFileName);
        }
    }

    /**
     * Filters once and caches the result. Later imports change this cached list directly, without
     * filtering it again.
     */
    private LinkedList<String> getValidLocalLutFiles() {
        if (mValidLocalLutFiles == null) {
            if (mLocalLutFiles == null) {
                mValidLocalLutFiles = new LinkedList<>();
            } else {
                mValidLocalLutFiles = mLocalLutFiles.stream()
                        .filter(uri -> isUriExists(Uri.parse(uri)))
                        .collect(Collectors.toCollection(LinkedList::new));
            }
        }
        return mValidLocalLutFiles;
    }

    private List<String> getDefaultLutFiles() {
        if (mDefaultLutFiles == null) {
            mDefaultLutFiles = getRawData("_cube");
        }
        return mDefaultLutFiles;
    }

    public List<String> getCdlFiles() {
        return getRawData("_cdl");
    }

    /**
     * Reads the fields of R.raw by reflection. Field names are resource names without extensions,
     * so the match is on a suffix such as "_cube" or "_cdl".
     */
    private List<String> getRawData(String fileType) {
        Field[] fields = R.raw.class.getFields();
        List<String> res = new ArrayList<>();
        for (Field field : fields) {
            String fileName = field.getName();
            if (fileName.endsWith(fileType)) {
                res.add(fileName);
            }
        }
        return res;
    }

    public String getLutFileName() {
        return mLutUri == null ? null : getFileName(mLutUri);
    }

    /**
     * Uses the same ordering as getLutFiles. With 2 local and 3 default files, position 3 maps to
     * default index 1 and becomes an android.resource URI. This only updates mLutUri; the renderer
     * receives it the next time onStatusChange(true) runs.
     */
    public int setLutFile(int position) {
        int localLutSize = getValidLocalLutFiles().size();
        int defaultLutSize = getDefaultLutFiles().size();
        if (position >= 0 && position < localLutSize + defaultLutSize) {
            Uri uri;
            if (position < localLutSize) {
                uri = Uri.parse(getValidLocalLutFiles().get(position));
            } else {
                uri = getRawFileURI(getDefaultLutFiles().get(position - localLutSize));
            }
            // A null URI only comes from getRawFileURI when the resource name is empty.
            if (uri == null) {
                return CODE_ERR_NULL_URI;
            }
            if (mLutUri == null) {
                mLutUri = uri;
                return CODE_SUCCESS;
            }
            // Picking the current LUT again returns CODE_ERR_REPEAT_ADD and changes nothing.
            if (TextUtils.equals(uri.toString(), mLutUri.toString())) {
                return CODE_ERR_REPEAT_ADD;
            } else {
                mLutUri = uri;
                return CODE_SUCCESS;
            }
        } else {
            LogUtil.e(TAG, "setLutFile: 数组越界，position异常！");
            return CODE_ERR_ILLEGAL_POSITION;
        }
    }

    public boolean getCdlEnable() {
        return mCdlEnable;
    }

    /**
     * The flag is persisted at once. Enabling it with an empty CDL file name only records the flag
     * and sends nothing to the renderer.
     */
    public void setCdlEnable(boolean enable) {
        this.mCdlEnable = enable;
        saveConfig(KEY_CDL_ENABLE, enable);
        if (mCdlEnable) {
            if (!TextUtils.isEmpty(this.mCdlFileName)) {
                Uri cdlUri = getRawFileURI(this.mCdlFileName);
                try {
                    InputStream inputStream = mManager.getContext().getContentResolver().openInputStream(cdlUri);
                    // As with the LUT, the callback closes the CDL stream once the renderer
                    // reports back.
                    mManager.getRenderHelper().enableCdl(this.mCdlFileName, inputStream, (success, msg) -> {
                        LogUtil.i(TAG, "enable cdl：" + success);
                        if (inputStream == null) return;

                        try {
                            inputStream.close();// 关闭输入流
                        } catch (IOException e) {
                            LogUtil.e(TAG, e.getMessage());
                        }
                    });
                } catch (FileNotFoundException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        } else {
            mManager.getRenderHelper().disableCdl();
        }
    }

    public String getCdlFileName() {
        return this.mCdlFileName;
    }

    /**
     * Returns false when the name is unchanged. This neither reapplies the CDL to the renderer nor
     * persists the name; save does the persisting.
     */
    public boolean setCdlFileName(String cdlFileName) {
        if (TextUtils.equals(mCdlFileName, cdlFileName)) return false;
        mCdlFileName = cdlFileName;
        return true;
    }

    private Uri getRawFileURI(String targetFileName) {
        if (TextUtils.isEmpty(targetFileName)) {
            return null;
        }
        String packageName = mManager.getContext().getPackageName();
        return Uri.parse("android.resource://" + packageName + "/raw/" + targetFileName);
    }

    /**
     * Unlike setEnable, this is blocked during recording or streaming whatever the config flag
     * says.
     */
    public void openCubeFilePicker() {
        if (mManager.mMediaManager.isRecording() || mManager.mMediaManager.isLiveStreaming()) {
            Toast.makeText(mManager.getContext(), R.string.cant_witched_lut, Toast.LENGTH_SHORT).show();
            return;
        }
        // Any MIME type is accepted here; the extension is checked afterwards in handleFileUri.
        mDocumentLauncher.launch(new String[]{"*/*"});
    }

    private boolean isCubeFile(Uri uri) {
        String fileName = getFileName(uri);
        // The extension match is case-insensitive, so "Film.CUBE" is accepted.
        return fileName != null && fileName.toLowerCase().endsWith(".cube");
    }

    private void handleFileUri(Uri uri) {
        AppCompatActivity context = mManager.getContext();
        // OpenDocument delivers null when the user cancels the picker.
        if (uri == null) return;
        if (!isCubeFile(uri)) {
            Toast.makeText(context, R.string.只支持3dcube文件, Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "handleFileUri: " + uri.getPath() + " " + uri.getScheme());
        if (isRepeatInLocalLutFiles(uri.toString())) {
            RxUtils.showToast("重复添加!");
            return;
        }
        // A persistable read grant keeps access to the document across restarts, so a saved URI
        // can be reopened in onInit and onStatusChange.
        context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Adding at the front shifts the position of every existing entry by one, so positions
        // from an earlier getLutFiles call become stale. The new entry is written to config only
        // when save runs.
        getValidLocalLutFiles().addFirst(uri.toString());
    }


    /**
     * Duplicates are detected by exact URI string equality over the valid imported list.
     */
    private boolean isRepeatInLocalLutFiles(String uri) {
        if (getValidLocalLutFiles().isEmpty()) return false;
        for (String localUri : getValidLocalLutFiles()) {
            if (localUri.equals(uri)) return true;
        }
        return false;
    }

}
