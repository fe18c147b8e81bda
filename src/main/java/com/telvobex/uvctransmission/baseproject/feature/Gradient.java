/*
 * Feature whose status change switches the render helper's gradient effect on or off. No saved
 * settings are read.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

public class Gradient extends AbstractFeature {

    protected Gradient(FeatureManager manager, UserConfig config) {
        super(manager, config);
    }

    @Override
    protected void onInit(JsonObject config) {

    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            // Uses the manager's render helper, which is null after the manager's onDestroy.
            mManager.getRenderHelper().enableGradient();
        } else {
            mManager.getRenderHelper().disableGradient();
        }
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_false_color;
    }

    @Override
    public int getName() {
        return R.string.伪彩色;
    }

}
