/*
 * Turns an array of counts into triangles for a bar chart of up to 256 bars on a transparent
 * background. setDisplayArray sizes the arrays and scales the values to 0..1 against the largest
 * one. generateVertexArray needs a count set first, because the arrays stay null until then, and
 * it passes the filled arrays to a callback.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.graphics.Color;

import java.util.Arrays;
import java.util.OptionalInt;

public class UIHistogramChartModel extends UIRectangleModel {

    private int mHistogramCount = 0;
    private int mHistogramColor = 0;

    private float[] vertices;
    private int[] indices;
    private float[] normalizedValues;

    public UIHistogramChartModel(float width, float height) {
        super(width, height);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setHistogramCount(int count) {
        count = Math.min(count, 256);
        // Arrays are reallocated only when the capped count changes, so repeated inputs of one
        // length reuse them.
        if (mHistogramCount != count || normalizedValues == null) {
            mHistogramCount = count;
            indices = new int[mHistogramCount * 6];
            // Each bar adds three vertices, which is six floats: top-left, top-right and
            // bottom-right. One shared start vertex sits at the first bar's bottom-left.
            vertices = new float[mHistogramCount * 6 + 2];
            normalizedValues = new float[mHistogramCount];
        }
    }

    public int getHistogramCount() {
        return mHistogramCount;
    }

    public void setHistogramColor(int mHistogramColor) {
        this.mHistogramColor = mHistogramColor;
    }

    public int getHistogramColor() {
        return mHistogramColor;
    }

    private void normalizeInputArray(int[] array) {
        OptionalInt max = Arrays.stream(array).max();
        // An empty array or a maximum of 0 leaves every bar at height 0 instead of dividing by
        // zero.
        if (max.isPresent() && max.getAsInt() != 0) {
            int maxVal = max.getAsInt();
            // the bin count is capped, so only the first bins are kept
            for (int i = 0; i < normalizedValues.length; ++i) {
                normalizedValues[i] = (float) array[i] / (float) maxVal;
            }
        } else {
            Arrays.fill(normalizedValues, 0.0F);
        }
    }

    public void setDisplayArray(int[] inputArray) {
        setHistogramCount(inputArray.length);
        normalizeInputArray(inputArray);
        makeDirty();
    }

    public void generateVertexArray(GenerateVertexArrayCallback callback) {
        for (int i = 0; i < mHistogramCount; ++i) {
            // Bar i uses vertex 3i as its bottom-left, which is the start vertex when i is 0 and
            // the previous bar's bottom-right otherwise. Triangles (2+3i, 1+3i, 3i) and (2+3i, 3i,
            // 3+3i) cover the bar.
            indices[i * 6 + 0] = 2 + i * 3;
            indices[i * 6 + 1] = 1 + i * 3;
            indices[i * 6 + 2] = 0 + i * 3;
            indices[i * 6 + 3] = 2 + i * 3;
            indices[i * 6 + 4] = 0 + i * 3;
            indices[i * 6 + 5] = 3 + i * 3;
        }

        vertices[0] = super.getRawX();
        vertices[1] = super.getRawY() + super.getRectHeight();

        for (int i = 0; i < mHistogramCount; ++i) {
            // With 4 bars 200 wide, bar 1 spans x 50 to 100. A value of 0.25 at height 100 puts
            // its top at rawY + 75, while the base stays at rawY + height.
            vertices[i * 6 + 2] = super.getRawX() + super.getRectWidth() * i / mHistogramCount;
            vertices[i * 6 + 3] = super.getRawY() + super.getRectHeight() * (1.0F - normalizedValues[i]);
            vertices[i * 6 + 4] = super.getRawX() + super.getRectWidth() * (i + 1) / mHistogramCount;
            vertices[i * 6 + 5] = super.getRawY() + super.getRectHeight() * (1.0F - normalizedValues[i]);
            vertices[i * 6 + 6] = super.getRawX() + super.getRectWidth() * (i + 1) / mHistogramCount;
            vertices[i * 6 + 7] = super.getRawY() + super.getRectHeight();
        }

        callback.onVertexArrayGenerated(vertices, indices);
    }

    public interface GenerateVertexArrayCallback {

        void onVertexArrayGenerated(float[] vertices, int[] indices);
    }
}
