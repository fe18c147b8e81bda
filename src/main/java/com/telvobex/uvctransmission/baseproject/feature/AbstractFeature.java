/*
 * Base for switchable features whose enable flag, hide flag and subclass settings persist as one
 * JSON object in UserConfig, stored under the concrete class's simple name. The manager calls init
 * once construction is done; init blocks while it reads the stored JSON, restores both flags and
 * hands the object to the subclass's onInit. start then replays enable if the stored flag was on.
 * setEnable and enable both take control through the manager, focus the feature when it has a
 * settings fragment, save, call onStatusChange and then push the new state to the view model's
 * LiveData. saveConfig writes into the object that init loaded, so init must run before any save,
 * and every save rewrites the whole record.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.common.CommonViewUtils;
import com.telvobex.uvctransmission.common.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.core.Single;

public abstract class AbstractFeature {

    /**
     * Width and height in dp of the icons that getDrawableWithText draws, converted to pixels with
     * dp2px.
     */
    private final static int IC_FEATURE_FIXED_SIZE = 36;
    protected static final int IC_FEATURE_DRAWABLE_TEXT_MAX_SIZE = 12;
    protected static final int IC_FEATURE_DRAWABLE_TEXT_MIN_SIZE = 7;
    protected static final String KEY_ENABLE = "enable";
    private static final String KEY_HIDE = "hide";
    /**
     * Uses the runtime subclass name, so log lines name the concrete feature.
     */
    protected final String TAG = getClass().getSimpleName();
    protected boolean mEnable = false;
    protected FeatureManager mManager;
    /**
     * Each concrete class gets its own stored record; two feature classes with the same simple
     * name would read and write the same record.
     */
    private final String KEY_CONFIG;
    private Class<? extends Fragment> mSettingsFragmentClass;
    /**
     * Null until init succeeds; saveConfig adds properties to this object and then stores the
     * whole of it.
     */
    private JsonObject mConfigJsonObj;
    protected boolean mHide;
    protected UserConfig mUserConfig;

    /**
     * 有UserConfig类用来读取和保存这些配置值 key:KEY_CONFIG value:json格式的String对象
     * value是一个json对象，其中保存了此类中所有保存到文件的项
     */
    protected AbstractFeature(FeatureManager resourceManager, UserConfig userConfig) {
        KEY_CONFIG = getClass().getSimpleName();
        mManager = resourceManager;
        mUserConfig = userConfig;
        // A default only, computed before anything is read; init replaces it when a stored hide
        // flag exists.
        mHide = defaultHide();
        // Registers one enable LiveData per feature class, which setEnable and enable later
        // update.
        mManager.getViewModel().addEnableLiveData(getClass()); //初始化使能状态的LiveData
    }

    public Class<? extends Fragment> getSettingsFragment() {
        return mSettingsFragmentClass;
    }

    public void setSettingsFragment(Class<? extends Fragment> settingsFragmentClass) {
        mSettingsFragmentClass = settingsFragmentClass;
    }

    protected boolean defaultHide() {
        // A feature is hidden unless the manager lists its class as shown by default.
        return !mManager.isDefaultShow(this.getClass());
    }

    /**
     * 功能图标
     */
    @DrawableRes
    public abstract int getDrawableId();

    /**
     * 功能名称的字符串资源
     */
    public abstract int getName();

    public final Drawable getDrawable() {
        return MyApplication.getAppContext().getDrawable(getDrawableId());
    }

    public Drawable getLoopDrawable() {
        return null;
    }

    public boolean isEnable() {
        return mEnable;
    }

    /**
     * Always returns true. Only enabling calls takeControl and moves focus; disabling just stores,
     * notifies and publishes the flag.
     */
    public boolean setEnable(boolean enable) {
        mEnable = enable;
        if (enable) {
            mManager.takeControl(this);
            if (getSettingsFragment() != null) {
                // Focuses the instance the manager holds for this class, not necessarily this
                // object.
                mManager.setFocusFeature(mManager.getFeature(this.getClass()));
            }
        }
        // Persists the flag before onStatusChange runs, and publishes to the UI last, after the
        // subclass has applied the change.
        saveConfig(KEY_ENABLE, mEnable);
        onStatusChange(mEnable);
        mManager.getViewModel().updateEnableLiveData(getClass(), mEnable); //通知UI使能状态变化
        return true;
    }

    public void start() {
        // mEnable here is the value init restored, so a feature saved as on reapplies its effect
        // at startup. Because start calls enable and not setEnable, subclass overrides of
        // setEnable, such as Deformation's value cycle, are not stepped through.
        if (isEnable()) {
            enable();
        }
        onStart();
    }

    protected void onStart() {

    }

    /**
     * 直接使能
     */
    protected void enable() {
        mEnable = true;
        mManager.takeControl(this);
        if (getSettingsFragment() != null) {
            mManager.setFocusFeature(mManager.getFeature(this.getClass()));
        }
        saveConfig(KEY_ENABLE, mEnable);
        onStatusChange(mEnable);
        mManager.getViewModel().updateEnableLiveData(getClass(), mEnable); //通知UI使能状态变化
    }

    protected abstract void onStatusChange(boolean enable);


    /**
     * 是否隐藏此效果按钮
     */
    public boolean isHide() {
        return mHide;
    }

    public boolean setHide(boolean hide) {
        mHide = hide;
        saveConfig(KEY_HIDE, hide);
        return true;
    }

    /**
     * 保存配置之key-value参数
     */
    protected void saveConfig(final String key, Object value) {
        // Numbers and booleans keep their JSON types; anything else is stored through toString,
        // which is why Audio passes enum names as strings.
        if (value instanceof Number) {
            mConfigJsonObj.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            mConfigJsonObj.addProperty(key, (Boolean) value);
        } else {
            mConfigJsonObj.addProperty(key, value.toString());
        }
        // Every call stores the full object, so a feature that saves four keys writes the record
        // four times.
        mUserConfig.saveString(KEY_CONFIG, mConfigJsonObj.toString());
    }

    private Single<JsonObject> getConfigJson() {
        // TextUtils.isEmpty is true for null as well as for "", so a missing record gives an empty
        // object. Stored JSON that is not an object makes getAsJsonObject throw, and that error
        // reaches init's error callback.
        return mUserConfig.getString(KEY_CONFIG).map(jsonString -> {
            if (TextUtils.isEmpty(jsonString)) {
                return new JsonObject();
            }
            JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();
            if (jsonObject != null) {
                return jsonObject;
            } else {
                return new JsonObject();
            }
        });
    }

    /**
     * 初始化. Called by the manager once the whole feature is constructed, so the subclass's field
     * initializers have run before onInit assigns the stored values. Waits for the read, so the
     * screen's feature lists, built right after, see the stored hide flags.
     */
    void init() {
        // On error, mConfigJsonObj stays null, both flags keep their defaults and onInit is not
        // called.
        getConfigJson().blockingSubscribe(configJsonObj -> {
            mConfigJsonObj = configJsonObj;
            if (configJsonObj.has(KEY_ENABLE)) {
                // Restores the flag without calling onStatusChange; start applies the effect
                // afterwards.
                mEnable = configJsonObj.get(KEY_ENABLE).getAsBoolean();
            }
            if (configJsonObj.has(KEY_HIDE)) {
                mHide = configJsonObj.get(KEY_HIDE).getAsBoolean();
            }
            onInit(configJsonObj);
        }, err -> {
            LogUtil.e(TAG, "init config error:" + err.getMessage(), err);
        });
    }

    protected abstract void onInit(JsonObject configJsonObj);


    /**
     * 通过uri地址获取文件名称
     */
    public String getFileName(Uri uri) {
        String fileName = null;
        // A content URI is queried for the DISPLAY_NAME of its first row. Any failure is logged,
        // and the code falls through to the path below.
        if (TextUtils.equals(uri.getScheme(), "content")) {
            // 尝试从 ContentResolver 获取
            try (android.database.Cursor cursor = mManager.getContext().getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1) {
                        fileName = cursor.getString(nameIndex);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }

        // 如果还是没获取到，尝试从 URI 的路径部分截取
        if (fileName == null) {
            // Keeps the text after the last slash, so a path of /Movies/clip.mp4 gives clip.mp4. A
            // path with no slash is returned whole, and a null path returns null.
            fileName = uri.getPath();
            if (fileName != null) {
                int lastSlash = fileName.lastIndexOf('/');
                if (lastSlash != -1) {
                    fileName = fileName.substring(lastSlash + 1);
                }
            }
        }

        return fileName;
    }

    /**
     * 判断uri对应的文件是否存在
     */
    public boolean isUriExists(Uri uri) {
        // Returns true only when the query yields a cursor with at least one row. Any exception,
        // for example an unsupported URI, is logged and gives false.
        try (Cursor cursor = MyApplication.getAppContext().getContentResolver().query(
                uri,
                new String[]{OpenableColumns.DISPLAY_NAME},
                null,
                null,
                null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            LogUtil.e(TAG, "查询错误: " + e.getMessage());
            return false;
        }
    }

    protected Drawable getDrawableWithText(int resId, String text) {
        // Uses the 12sp maximum text size by default.
        return getDrawableWithText(resId, text, IC_FEATURE_DRAWABLE_TEXT_MAX_SIZE);
    }

    protected Drawable getDrawableWithText(int resId, String text, int defaultSize) {
        AppCompatActivity context = mManager.getContext();
        // Draws the text in white with the app's bundled font onto the vector resource, scaled to
        // a fixed 36 by 36 dp square.
        return CommonViewUtils.drawTextOnVectorDrawable(
                context,
                resId,
                CommonViewUtils.dp2px(context, IC_FEATURE_FIXED_SIZE),
                CommonViewUtils.dp2px(context, IC_FEATURE_FIXED_SIZE),
                text,
                CommonViewUtils.sp2px(context, defaultSize),
                Color.WHITE,
                ResourcesCompat.getFont(context, R.font.pang_men_zheng_dao)
        );
    }

}
