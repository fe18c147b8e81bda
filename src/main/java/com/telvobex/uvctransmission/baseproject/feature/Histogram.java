/*
 * Histogram feature that keeps a chart type in its saved config under "type" and maps it to an
 * integer mode for the render helper whenever the chart opens. setType saves the new type and
 * reopens the chart at once if the feature is on.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelperConfig;
import com.google.gson.JsonObject;

/**
 * <p>描述：直方图功能</p>
 */
public class Histogram extends AbstractFeature {

    /**
     * Used when no type has been saved.
     */
    private CineEyeProRenderHelperConfig.ChartType mType = CineEyeProRenderHelperConfig.ChartType.Brightness;

    private static final String KEY_TYPE = "type";

    protected Histogram(FeatureManager manager, UserConfig config) {
        super(manager, config);
    }

    @Override
    protected void onInit(JsonObject config) {
        if (config.has(KEY_TYPE)) {
            // valueOf throws IllegalArgumentException for a saved name that is not a ChartType
            // constant.
            mType = CineEyeProRenderHelperConfig.ChartType.valueOf(config.get(KEY_TYPE).getAsString());
        }
    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            openHistogramChart(this.mType);
        } else {
            closeHistogramChar();
        }
    }

    private void openHistogramChart(CineEyeProRenderHelperConfig.ChartType type) {
        // The current chart is disabled before the new mode is enabled, so a type change replaces
        // the chart instead of adding one.
        mManager.getRenderHelper().disableHistogram();

        // mode value passed to the render helper for each chart type
        int openType = 0;
        // Mapping: Brightness gives 1, Separated 30, Overlay 15; a type not listed keeps 0.
        switch (type) {
            case Brightness:
                openType = 1;
                break;
            case Separated:
                openType = 30;
                break;
            case Overlay:
                openType = 15;
                break;
        }
        mManager.getRenderHelper().enableHistogram(openType);
    }

    private void closeHistogramChar() {
        mManager.getRenderHelper().disableHistogram();
    }

    public void setType(CineEyeProRenderHelperConfig.ChartType type) {
        this.mType = type;
        // Stores the enum name, which onInit reads back with valueOf.
        saveConfig(KEY_TYPE, type.name());
        // When the feature is off, only the type is saved, and the chart opens with it on the next
        // enable.
        if (isEnable()) {
            openHistogramChart(type);
        }
    }

    public CineEyeProRenderHelperConfig.ChartType getType() {
        return mType;
    }

    public void resize() {
        mManager.getRenderHelper().resizeHistogramChart();
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_histogram;
    }

    @Override
    public int getName() {
        return R.string.直方图;
    }

}
