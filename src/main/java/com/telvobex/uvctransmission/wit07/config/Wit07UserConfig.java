/*
 * Keeps the WIT07 default video resolution as one shared instance over the base config's
 * preferences, stored under the name in NAME. loadConfig reads the stored resolution id and falls
 * back to the 1080p id when none is saved. The setter changes the cached value and writes its id
 * back. getClientConfigJson reports the cached id under the same key.
 */
package com.telvobex.uvctransmission.wit07.config;

import com.telvobex.rtmsclient.wit07.cmd.ExtTransDefine.Resolution;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

public class Wit07UserConfig extends UserConfig {
    private static final String TAG = "Wit07UserConfig";
    private static volatile Wit07UserConfig instance;
    private static final String NAME = "com.telvobex.wit07config";

    /**
     * Double-checked locking on the volatile field: only the first caller creates the instance,
     * and later callers skip the lock.
     */
    public static Wit07UserConfig getInstance() {
        if (instance == null) {
            synchronized (Wit07UserConfig.class) {
                if (instance == null) {
                    instance = new Wit07UserConfig();
                }
            }
        }
        return instance;
    }

    public static final String KEY_DEFAULT_VIDEO_RESOLUTION = "KEY_DEFAULT_VIDEO_RESOLUTION";

    private Resolution mDefaultVideoResolution;

    private Wit07UserConfig() {
        super(NAME);
    }

    @Override
    protected void loadConfig() {
        // A missing key yields Resolution._1080p.id, so a first run starts with 1080p.
        mDefaultVideoResolution = Resolution.getById(mSharedPreferences.getInt(KEY_DEFAULT_VIDEO_RESOLUTION, Resolution._1080p.id));
    }

    public JsonObject getClientConfigJson() {
        JsonObject clientConfigJson = new JsonObject();
        clientConfigJson.addProperty(KEY_DEFAULT_VIDEO_RESOLUTION, mDefaultVideoResolution.id);

        return clientConfigJson;
    }

    public Resolution getDefaultVideoResolution() {
        return mDefaultVideoResolution;
    }

    public void setDefaultVideoResolution(Resolution defaultVideoResolution) {
        mDefaultVideoResolution = defaultVideoResolution;
        // The field is assigned before the write, so getDefaultVideoResolution returns the new
        // value even while the save is still under way.
        saveInt(KEY_DEFAULT_VIDEO_RESOLUTION, mDefaultVideoResolution.id);
    }
}
