/*
 * Shows a waveform chart in one of three types held in mType, restored from the enum name under
 * the type key and saved by setType. Enabling opens the chart for the current type, and a type
 * change while enabled reopens it.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelperConfig;
import com.google.gson.JsonObject;

public class Waveform extends AbstractFeature {
    private static final String KEY_TYPE = "type";

    CineEyeProRenderHelperConfig.ChartType mType = CineEyeProRenderHelperConfig.ChartType.Brightness;

    protected Waveform(FeatureManager manager, UserConfig userConfig) {
        super(manager, userConfig);
    }

    @Override
    protected void onInit(JsonObject configData) {
        if (configData.has(KEY_TYPE)) {
            mType = CineEyeProRenderHelperConfig.ChartType.valueOf(configData.get(KEY_TYPE).getAsString());
        }
    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (isEnable()) {
            openWaveChart(mType);
        } else {
            closeWaveChart();
        }
    }

    private void openWaveChart(CineEyeProRenderHelperConfig.ChartType type) {
        // Closing first means every open starts from a disabled wave before enableWave is called
        // with the new layer.
        closeWaveChart();
        // Maps each type to the number passed to enableWave: Brightness 1, Overlay 15, Separated
        // 30; an unlisted type would keep 0.
        int layer = 0;
        switch (type) {
            case Brightness -> layer = 1;
            case Overlay -> layer = 15;
            case Separated -> layer = 30;
        }
        mManager.getRenderHelper().enableWave(layer);
    }

    private void closeWaveChart() {
        mManager.getRenderHelper().disableWave();
    }

    public void setType(CineEyeProRenderHelperConfig.ChartType type) {
        // A null type is ignored, leaving both the field and the saved value unchanged.
        if (type == null) {
            return;
        }
        mType = type;
        // Saved by enum name so that onInit can rebuild it with valueOf.
        saveConfig(KEY_TYPE, type.name());
        if (isEnable()) {
            openWaveChart(mType);
        }
    }

    public CineEyeProRenderHelperConfig.ChartType getType() {
        return mType;
    }

    public void resize() {
        mManager.getRenderHelper().resizeWaveChart();
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_waveform;
    }

    @Override
    public int getName() {
        return R.string.波形图;
    }
}
