/*
 * Draws a 3x3 grid over the preview. The grid box is sized the same way Markers sizes its ratio
 * box: the input aspect (times the Deformation factor) is fitted into the render view, then
 * narrowed to the Markers ratio when that feature is enabled. Colour and line width are loaded in
 * onInit, saved by their setters, and take effect through draw.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Surface;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.google.gson.JsonObject;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.InputConfig;

/**
 * 九宫格
 * <p>
 * （九宫格位置与大小也是根据标记、比例位置和大小来确定的）
 */
public class NineGrid extends AbstractFeature {
    private static final String KEY_COLOR = "color";
    private static final String KEY_LINE_WIDTH = "line_width";
    /**
     * These fields are static, so every NineGrid instance reads and writes the same values.
     */
    private static float mLineWidth = 2;
    private static int mColor = Color.RED;

    protected NineGrid(FeatureManager manager, UserConfig config) {
        super(manager, config);
    }

    @Override
    protected void onInit(JsonObject json) {
        if (json.has(KEY_COLOR)) {
            mColor = json.get(KEY_COLOR).getAsInt();
        }
        if (json.has(KEY_LINE_WIDTH)) {
            mLineWidth = json.get(KEY_LINE_WIDTH).getAsFloat();
        }
    }

    @Override
    protected void onStatusChange(boolean enable) {
        draw();
    }


    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        NineGrid.mLineWidth = lineWidth;
        saveConfig(KEY_LINE_WIDTH, lineWidth);
        draw();
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        NineGrid.mColor = color;
        saveConfig(KEY_COLOR, color);
        draw();
    }

    /**
     * When the feature is off, this removes the grid and skips all sizing. When it is on but the
     * render view does not exist yet, it returns without drawing.
     */
    private void draw() {
        if (isEnable()) {
            CineEyeRenderView renderView = mManager.getRenderHelper().getCineEyeRenderView();
            if (renderView == null) {
                return;
            }
            // 宽高比
            float screenRate = renderView.getWidth() / (float) renderView.getHeight();
            float inputRate = getInputRate();
            Deformation deformation = (Deformation) mManager.getFeature(Deformation.class);
            float widthHeightRate = inputRate * (deformation.isEnable() ? deformation.getValue() : 1);
            float w, h;
            if (widthHeightRate > screenRate) {
                w = renderView.getWidth();
                h = w / widthHeightRate;
            } else {
                h = renderView.getHeight();
                w = h * widthHeightRate;
            }
            Markers ratioManager = (Markers) mManager.getFeature(Markers.class);
            if (ratioManager.isEnable()) {
                float radio = ratioManager.getRadio().getRatio();
                // A ratio wider than the picture shortens the height and a narrower one shortens
                // the width. Example: 2.35:1 over a 1920x1080 box gives about 1920x817.
                if (radio > widthHeightRate) {
                    h = h / (radio / widthHeightRate);
                } else {
                    w = w * (radio / widthHeightRate);
                }
            }
            mManager.getRenderHelper().enableNineGrid(w, h, mLineWidth, mColor);
        } else {
            mManager.getRenderHelper().disableNineGrid();
        }
    }

    /**
     * Same orientation rule as in Markers: the dimensions are used as they are in landscape or
     * when DISPLAY_ROTATION is 0, and swapped otherwise.
     */
    private float getInputRate() {
        int inputWidth = InputConfig.getInstance().getVideoWidth();
        int inputHeight = InputConfig.getInstance().getVideoHeight();
        int orientation = mManager.getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || mManager.getConfig().getIntByBlock("DISPLAY_ROTATION", Surface.ROTATION_90) == 0) {
            return inputWidth / (float) inputHeight;
        } else {
            return inputHeight / (float) inputWidth;
        }
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_grids;
    }

    @Override
    public int getName() {
        return R.string.九宫格;
    }
}
