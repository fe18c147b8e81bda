/*
 * Toggles a vector display in the render helper and stores no settings; resize forwards a size
 * change to the helper.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

public class Vector extends AbstractFeature {

    protected Vector(FeatureManager manager, UserConfig userConfig) {
        super(manager, userConfig);
    }

    @Override
    protected void onInit(JsonObject configData) {

    }

    @Override
    protected void onStatusChange(boolean enable) {
        // Branches on isEnable() rather than on the argument, so the call follows the feature's
        // current flag.
        if (isEnable()) {
            mManager.getRenderHelper().enableVector();
        } else {
            mManager.getRenderHelper().disableVector();
        }
    }

    public void resize() {
        mManager.getRenderHelper().resizeVector();
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_vector;
    }

    @Override
    public int getName() {
        return R.string.矢量图;
    }
}
