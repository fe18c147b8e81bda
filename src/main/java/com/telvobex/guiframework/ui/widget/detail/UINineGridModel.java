/*
 * Builds triangles for the four inner lines of a three-by-three grid centered in a fixed,
 * non-interactive rectangle on a transparent background. The grid's size comes from setInnerWidth
 * and setInnerHeight rather than from the rectangle. getVerticesBuffer recomputes the corner
 * points on each call, and no outer border is drawn.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.graphics.Color;

import com.telvobex.guiframework.utils.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class UINineGridModel extends UIRectangleModel {

    private float mLineWidth;  // 线宽
    private int mColor;  // 线条颜色
    private float mInnerWidth;
    private float mInnerHeight;

    public UINineGridModel(float width, float height) {
        super(width, height);
        setScalable(false);
        setMovable(false);
        setEnable(false);
        setBackgroundColor(Color.TRANSPARENT);
        enableBackgroundAlpha(true);
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setInnerWidth(float width) {
        mInnerWidth = width;
    }

    public void setInnerHeight(float height) {
        mInnerHeight = height;
    }

    public int getColor() {
        return mColor;
    }

    public FloatBuffer getVerticesBuffer() {

        // The inner size is split into thirds. With both inner sizes left at their default 0, all
        // four lines collapse onto the rectangle's center.
        float totalWidth = mInnerWidth;
        float totalHeight = mInnerHeight;
        float widthStep = totalWidth / 3f;
        float heightStep = totalHeight / 3f;

        // A rectangle 300 wide with inner width 240 gives firstX = rawX + 30 and widthStep 80, so
        // the vertical lines center on rawX + 110 and rawX + 190.
        float firstX = super.getRawX() + (super.getRectWidth() - mInnerWidth) / 2.0F;
        float firstY = super.getRawY() + (super.getRectHeight() - mInnerHeight) / 2.0F;
        float lastX = firstX + mInnerWidth;
        float lastY = firstY + mInnerHeight;

        // 32 floats are 16 vertices, four per line: the two vertical lines come first, then the
        // two horizontal ones. Each quad is listed as (low x, low y), (low x, high y), (high x,
        // low y), (high x, high y).
        float[] vertexArray = new float[32];

        int lineStep = 1;
        // Each line is mLineWidth thick, centered on its step, and spans the full inner height.
        vertexArray[0] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
        vertexArray[1] = firstY;
        vertexArray[2] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
        vertexArray[3] = lastY;
        vertexArray[4] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
        vertexArray[5] = firstY;
        vertexArray[6] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
        vertexArray[7] = lastY;

        lineStep = 2;
        vertexArray[8] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
        vertexArray[9] = firstY;
        vertexArray[10] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
        vertexArray[11] = lastY;
        vertexArray[12] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
        vertexArray[13] = firstY;
        vertexArray[14] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
        vertexArray[15] = lastY;

        lineStep = 1;
        // Horizontal lines reuse the same steps along y and span the full inner width.
        vertexArray[16] = firstX;
        vertexArray[17] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
        vertexArray[18] = firstX;
        vertexArray[19] = firstY + lineStep * heightStep + mLineWidth * 0.5f;
        vertexArray[20] = lastX;
        vertexArray[21] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
        vertexArray[22] = lastX;
        vertexArray[23] = firstY + lineStep * heightStep + mLineWidth * 0.5f;

        lineStep = 2;
        vertexArray[24] = firstX;
        vertexArray[25] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
        vertexArray[26] = firstX;
        vertexArray[27] = firstY + lineStep * heightStep + mLineWidth * 0.5f;
        vertexArray[28] = lastX;
        vertexArray[29] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
        vertexArray[30] = lastX;
        vertexArray[31] = firstY + lineStep * heightStep + mLineWidth * 0.5f;

        return BufferUtils.allocate(vertexArray);
    }

    public IntBuffer getIndices() {
        // Eight triangles, two for each quad of four consecutive vertices.
        int[] indices = {
                0, 1, 2,
                2, 1, 3,
                4, 5, 6,
                6, 5, 7,
                8, 9, 10,
                10, 9, 11,
                12, 13, 14,
                14, 13, 15
        };
        return BufferUtils.allocate(indices);
    }
}
