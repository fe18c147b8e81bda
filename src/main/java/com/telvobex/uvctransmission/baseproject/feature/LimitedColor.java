/*
 * Feature that passes its enable flag straight to the render helper's limited-color switch, using
 * the same call for on and off. No saved settings are read.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

public class LimitedColor extends AbstractFeature {

    protected LimitedColor(FeatureManager manager, UserConfig config) {
        super(manager, config);
    }

    @Override
    protected void onInit(JsonObject config) {

    }

    @Override
    protected void onStatusChange(boolean enable) {
        mManager.getRenderHelper().enableLimitedColor(enable);
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_color_range;
    }

    @Override
    public int getName() {
        return R.string.显示设置;
    }

}
