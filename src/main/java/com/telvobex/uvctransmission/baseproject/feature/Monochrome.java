/*
 * Shows the preview in a single colour channel chosen from red, green or blue. onInit restores the
 * colour by its enum name, and the colour is applied when the feature is switched on.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

/**
 * 单色
 */
public class Monochrome extends AbstractFeature {
    private static final String KEY_COLOR_NAME = "COLOR";
    private Color mColor = Color.RED;

    protected Monochrome(FeatureManager manager, UserConfig config) {
        super(manager, config);
    }

    @Override
    protected void onInit(JsonObject json) {
        if (json.has(KEY_COLOR_NAME)) {
            // Enum valueOf throws IllegalArgumentException if the stored name is not one of RED,
            // GREEN or BLUE.
            mColor = Color.valueOf(json.get(KEY_COLOR_NAME).getAsString());
        }
    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            mManager.getRenderHelper().enableSinglePlane(mColor.color);
        } else {
            mManager.getRenderHelper().disableSinglePlane();
        }
    }

    /**
     * A null colour is ignored. The new colour is saved by name and sent to the renderer at once,
     * whether or not the feature is currently enabled.
     */
    public void changeSinglePlaneColor(Color color) {
        if (color != null) {
            this.mColor = color;
            saveConfig(KEY_COLOR_NAME, color.name());
            mManager.getRenderHelper().changeSinglePlaneColor(color.color);
        }
    }

    public Color getColor() {
        return mColor;
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_rgb;
    }

    @Override
    public int getName() {
        return R.string.单色;
    }

    /**
     * Each entry pairs an RGBA float array, with components from 0 to 1, passed to the renderer,
     * with the string resource for its label.
     */
    public enum Color {
        RED(new float[]{1f, 0, 0, 1f}, R.string.红),
        GREEN(new float[]{0, 1f, 0, 1f}, R.string.绿),
        BLUE(new float[]{0, 0, 1f, 1f}, R.string.蓝);
        final float[] color;
        public final int stringRes;

        Color(float[] color, int stringRes) {
            this.color = color;
            this.stringRes = stringRes;
        }
    }

}
