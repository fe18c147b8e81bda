/*
 * Turns horizontal mirroring of the preview on or off through the render helper whenever the
 * feature's status changes. It keeps no settings of its own.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

/**
 * 左右镜像
 */
public class Mirror extends AbstractFeature {

    protected Mirror(FeatureManager manager, UserConfig config) {
        super(manager, config);
    }

    @Override
    protected void onInit(JsonObject json) {
    }

    /**
     * Only forwards the new state to the renderer. Whether it is saved is handled outside this
     * class.
     */
    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            mManager.getRenderHelper().enableMirror();
        } else {
            mManager.getRenderHelper().disableMirror();
        }
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_mirroring;
    }

    @Override
    public int getName() {
        return R.string.左右镜像;
    }

}
