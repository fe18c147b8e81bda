/*
 * Keeps one process-wide boolean render-version setting and persists it in the private
 * "ConfigRenderVersion" preferences file. init(Context) must run before values reach storage.
 * Until then, and again after release(), the setter only updates the in-memory field and the
 * getter returns that field with a warning. Once initialised, the getter reads the stored value,
 * defaulting to false when nothing was saved.
 */
package com.cyronex.andybain.activity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 描述: 设置GLES渲染的版本配置保存类
 */
public class RenderVersionConfig {
    private static final String TAG = "RenderVersionConfig";

    private static final String savePath = "ConfigRenderVersion";
    private static final String saveVersionFiledName = "currentRenderVersion";

    public static final String CONFIG_GLES2 = "GLES2";
    public static final String CONFIG_GLES3 = "GLES3";

    private boolean currentRenderVersion;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    //单例模式
    private static RenderVersionConfig mInstance;

    /**
     * Double-checked creation so concurrent first calls share one instance; init is separate, so
     * the instance can exist without storage.
     */
    public static RenderVersionConfig getInstance() {
        if (mInstance == null) {
            synchronized (RenderVersionConfig.class){
                if (mInstance == null) {
                    mInstance =new  RenderVersionConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Can be called again to switch to another context's preferences; returning this allows
     * getInstance().init(context) chaining.
     */
    public RenderVersionConfig init(Context context){
        mSharedPreferences = context.getSharedPreferences(savePath, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        return this;
    }

    public void setCurrentRenderVersion(boolean currentRenderVersion){
        this.currentRenderVersion = currentRenderVersion;
        saveRenderVersion(currentRenderVersion);
    }

    public boolean getRenderVersion(){
        if(mSharedPreferences != null){
            return mSharedPreferences.getBoolean(saveVersionFiledName, false);
        }else {
            Log.w(TAG, "getRenderVersion: currentRenderVersion filed" );
        }

        return currentRenderVersion;
    }


    private void saveRenderVersion(boolean currentRenderVersion){
        if(mEditor != null){
            mEditor.putBoolean(saveVersionFiledName, currentRenderVersion);
            // commit writes synchronously before returning; its success result is not checked.
            mEditor.commit();
        }
    }

    /**
     * Only drops the references; the saved value stays in the preferences file and is read again
     * after the next init.
     */
    public void release(){
        if(mSharedPreferences != null) {
            mSharedPreferences = null;
        }
        if(mEditor != null) {
            mEditor = null;
        }
    }
}
