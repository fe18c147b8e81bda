/*
 * Builds the geometry of a fixed, non-interactive cross at the center of its rectangle, on a
 * transparent background. getVertexBuffer recomputes eight corner points on each call from the
 * current position, size, line width and line length. getIndicesBuffer supplies the matching
 * triangles, and the color is only stored for whoever draws them.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.graphics.Color;

import com.telvobex.guiframework.utils.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class UICenterMarkModel extends UIRectangleModel {

    private float mLineWidth;  // 线宽
    private float mLineLength;  // 线长
    private int mColor;  // 线条颜色

    public UICenterMarkModel(float width, float height) {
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

    public void setLineLength(float length) {
        mLineLength = length;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public FloatBuffer getVertexBuffer() {
        final float labCenterX = super.getRawX() + super.getRectWidth() / 2.0F;
        final float labCenterY = super.getRawY() + super.getRectHeight() / 2.0F;

        // Sixteen floats are eight x,y vertices. The first four are the corners of a vertical bar
        // mLineWidth wide and mLineLength tall, and the last four are a horizontal bar with the
        // two sizes swapped. For center (50, 50), width 2 and length 20, the vertical bar spans x
        // 49 to 51 and y 40 to 60.
        float[] vertexArray = new float[16];

        // 上下左右
        vertexArray[0] = labCenterX - mLineWidth * 0.5F;
        vertexArray[1] = labCenterY - mLineLength * 0.5F;
        vertexArray[2] = labCenterX - mLineWidth * 0.5F;
        vertexArray[3] = labCenterY + mLineLength * 0.5F;
        vertexArray[4] = labCenterX + mLineWidth * 0.5F;
        vertexArray[5] = labCenterY - mLineLength * 0.5F;
        vertexArray[6] = labCenterX + mLineWidth * 0.5F;
        vertexArray[7] = labCenterY + mLineLength * 0.5F;

        // 左右上下
        vertexArray[8] = labCenterX - mLineLength * 0.5F;
        vertexArray[9] = labCenterY - mLineWidth * 0.5F;
        vertexArray[10] = labCenterX - mLineLength * 0.5F;
        vertexArray[11] = labCenterY + mLineWidth * 0.5F;
        vertexArray[12] = labCenterX + mLineLength * 0.5F;
        vertexArray[13] = labCenterY - mLineWidth * 0.5F;
        vertexArray[14] = labCenterX + mLineLength * 0.5F;
        vertexArray[15] = labCenterY + mLineWidth * 0.5F;

        return BufferUtils.allocate(vertexArray);
    }

    public IntBuffer getIndicesBuffer() {
        // Two triangles per bar, each pair covering the quad made by four consecutive vertices.
        int[] indices = {0, 1, 2, 2, 1, 3, 4, 5, 6, 6, 5, 7};
        return BufferUtils.allocate(indices);
    }
}
