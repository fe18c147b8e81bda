/*
 * Drives zebra mapping in the render helper with a threshold that onInit restores and each valid
 * change saves. While enabled, a new threshold goes through changeZebraThreshold rather than a
 * fresh enable.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

public class Zebra extends AbstractFeature {
    private static final String KEY_THRESHOLD = "threshold";
    private float mThreshold = 0.5f;

    protected Zebra(FeatureManager manager, UserConfig userConfig) {
        super(manager, userConfig);
    }

    @Override
    protected void onInit(JsonObject configData) {
        if (configData.has(KEY_THRESHOLD)) {
            mThreshold = configData.get(KEY_THRESHOLD).getAsFloat();
        }
    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            mManager.getRenderHelper().enableZebraMapping(mThreshold);
        } else {
            mManager.getRenderHelper().disableZebraMapping();
        }
    }

    public void setThreshold(float threshold) {
        // Both ends are accepted here and only values outside [0, 1] are dropped, so 1.0 is stored
        // while 1.2 is ignored.
        if (threshold < 0 || threshold > 1) {
            return;
        }
        mThreshold = threshold;
        saveConfig(KEY_THRESHOLD, mThreshold);
        if (isEnable()) {
            mManager.getRenderHelper().changeZebraThreshold(mThreshold);
        }
    }

    public float getThreshold() {
        return mThreshold;
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_zebra;
    }

    @Override
    public int getName() {
        return R.string.斑马纹;
    }
}
