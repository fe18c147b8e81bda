/*
 * Drives an edge-highlighting overlay in the render helper from a color and a threshold that
 * onInit restores and each setter saves. Enabling calls draw, which passes both values to
 * enableSobel, and changing either one while enabled redraws at once with the new pair.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.graphics.Color;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

public class SobelFilter extends AbstractFeature {
    private static final String KEY_COLOR = "color";
    private static final String KEY_THRESHOLD = "threshold";
    /**
     * Stored in config as a plain int, so the color round-trips through onInit unchanged.
     */
    private int mColor = Color.RED;
    private float mThreshold = 0.5f;

    protected SobelFilter(FeatureManager manager, UserConfig userConfig) {
        super(manager, userConfig);
    }

    @Override
    protected void onInit(JsonObject configData) {
        if (configData.has(KEY_COLOR)) {
            mColor = configData.get(KEY_COLOR).getAsInt();
        }
        if (configData.has(KEY_THRESHOLD)) {
            mThreshold = configData.get(KEY_THRESHOLD).getAsFloat();
        }
    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            draw();
        } else {
            mManager.getRenderHelper().disableSobel();
        }
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        saveConfig(KEY_COLOR, color);
        if (isEnable()) {
            draw();
        }
    }

    public float getThreshold() {
        return mThreshold;
    }

    public void setThreshold(float threshold) {
        // Only values strictly between 0 and 1 are accepted; 0, 1 and anything outside are dropped
        // without saving, so 0.3 is stored while 1.0 keeps the old value.
        if (0 >= threshold || 1 <= threshold) {
            return;
        }
        mThreshold = threshold;
        saveConfig(KEY_THRESHOLD, mThreshold);
        if (isEnable()) {
            draw();
        }
    }

    private void draw() {
        mManager.getRenderHelper().enableSobel(mColor, mThreshold);
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_focus;
    }

    @Override
    public int getName() {
        return R.string.辅助对焦;
    }
}
