/*
 * Stores one-time guide and tip flags as booleans in the private "ToMainActivity" shared
 * preferences file. A lazily created shared instance holds the preferences and a single editor.
 * putAndSubmit writes synchronously, and getResultByType reads with a default chosen by the
 * caller. close drops the shared instance, so the next getSingleton call builds a new one.
 */
package com.fendavik.activity.UIView.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GuideInfoParams {

    /**
     * One instance per process until close() clears it.
     */
    private static GuideInfoParams singleton = null;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public static final boolean isChain = true;

    @StringDef({Type.type1, Type.type2, Type.type3, Type.type4, Type.type5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String type1 = "ToMainInfo_Not_Chain";
        String type2 = "ToMainInfo_Chain";
        String type3 = "firstChangeVolume";
        String type4 = "android10Tip";
        String type5 = "otgTip";
    }


    /**
     * The second null check inside the lock stops two threads from each building an instance; only
     * the first caller's context is used.
     */
    public static GuideInfoParams getSingleton(Context context) {
        if (singleton == null) {
            synchronized (GuideInfoParams.class) {
                if (singleton == null) {
                    singleton = new GuideInfoParams(context);
                }
            }
        }
        return singleton;
    }

    private GuideInfoParams(Context context) {
        sharedPreferences = context.getSharedPreferences("ToMainActivity",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 将引导信息赋值注入相关值
     * @param key 引导信息对应的key
     * @param value  引导信息状态值
     */
    public void putAndSubmit(@Type String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes to storage synchronously on the calling thread and returns whether it
        // succeeded.
        editor.commit();
    }

    /**
     * 根据key的不同，获取相应的值
     * 用法样式：boolean b = GuideInfoParams.getSingleton(getApplicationContext()).getResultByType(GuideInfoParams.Type.type1, false);
     * @return  获取的值
     */
    public boolean getResultByType(@Type String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);

    }

    public void close() {
        if (singleton != null) {
            singleton = null;
        }
    }
}
