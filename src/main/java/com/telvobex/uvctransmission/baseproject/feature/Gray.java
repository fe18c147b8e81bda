/*
 * Feature that switches the render helper's gray effect on or off. Turning it on first turns off
 * the Zebra feature if it is loaded and enabled.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

public class Gray extends AbstractFeature {

    protected Gray(FeatureManager manager, UserConfig config) {
        super(manager, config);
    }

    @Override
    protected void onInit(JsonObject config) {

    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            // Zebra may be absent from the manager's map, hence the null check before switching it
            // off.
            AbstractFeature zebra = mManager.getFeature(Zebra.class);
            if (zebra != null) {
                if (zebra.isEnable()) {
                    zebra.setEnable(false);
                }
            }
            // Gray is enabled only after Zebra has been turned off.
            mManager.getRenderHelper().enableGray();
        } else {
            mManager.getRenderHelper().disableGray();
        }
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_gray;
    }

    @Override
    public int getName() {
        return R.string.灰度;
    }

}
