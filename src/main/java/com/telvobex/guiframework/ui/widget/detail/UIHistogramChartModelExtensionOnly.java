/*
 * Stores only settings for a histogram built elsewhere: a bar color that defaults to white, and
 * the name of the input buffer to read.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.graphics.Color;

public class UIHistogramChartModelExtensionOnly extends UIRectangleModel {

    private int mColor = Color.WHITE;
    private String mTargetBufferName;

    public UIHistogramChartModelExtensionOnly(float width, float height) {
        super(width, height);
    }

    public void setInputBufferName(String bufferName) {
        mTargetBufferName = bufferName;
    }

    public String getInputBufferName() {
        return mTargetBufferName;
    }

    public void setHistogramColor(int color) {
        mColor = color;
    }

    public int getHistogramColor() {
        return mColor;
    }
}
