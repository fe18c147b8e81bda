/*
 * Builds triangles for five evenly spaced guide lines across a fixed, non-interactive rectangle,
 * running horizontally or vertically as set by setHorizontal. getVerticesBuffer recomputes the 20
 * corner points from the current position and size on each call. getIndices returns the two
 * triangles per line that go with them, and the color is stored for the drawing code.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.graphics.Color;

import com.telvobex.guiframework.utils.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class UIIndicatorLineModel extends UIRectangleModel {

    /**
     * lineCount only sets the spacing; the vertex array always holds exactly five lines.
     */
    private int lineCount;
    private float mLineWidth = 2;  // 线宽
    private int mColor;  // 线条颜色

    private boolean isHorizontal;

    public UIIndicatorLineModel(float width, float height) {
        super(width, height);
        setScalable(false);
        setMovable(false);
        setEnable(false);
        setBackgroundColor(Color.TRANSPARENT);
        enableBackgroundAlpha(true);
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setHorizontal(boolean horizontal) {
        this.isHorizontal = horizontal;
    }

    public int getColor() {
        return mColor;
    }

    public FloatBuffer getVerticesBuffer() {

        final float width = getRectWidth();
        final float height = getRectHeight();

        // The step spreads lineCount lines so the first and last sit on opposite edges. With
        // height 100 and lineCount 5, heightStep is 25 and the lines sit at 0, 25, 50, 75 and 100.
        // A lineCount of 1 divides by zero. Only the step matching the orientation is used.
        final float widthStep = width / ((lineCount * 1f) - 1);
        final float heightStep = height / ((lineCount * 1f) - 1);

        final float firstX = getRawX();
        final float firstY = getRawY();

        if (isHorizontal) {

            final float lastX = firstX + width;

            // Forty floats are 20 vertices, four per line. Each quad is listed as (low x, low y),
            // (low x, high y), (high x, low y), (high x, high y), so getIndices can cover it with
            // two triangles.
            float[] vertexArray = new float[40];

            int lineStep = 0;
            // The first line is 1.5 line widths thick and lies wholly inside the rectangle from
            // firstY, not centered on the edge.
            vertexArray[0] = firstX;
            vertexArray[1] = firstY;
            vertexArray[2] = firstX;
            vertexArray[3] = firstY + mLineWidth * 1.5f;
            vertexArray[4] = lastX;
            vertexArray[5] = firstY;
            vertexArray[6] = lastX;
            vertexArray[7] = firstY + mLineWidth * 1.5f;

            lineStep = 1;
            vertexArray[8] = firstX;
            vertexArray[9] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
            vertexArray[10] = firstX;
            vertexArray[11] = firstY + lineStep * heightStep + mLineWidth * 0.5f;
            vertexArray[12] = lastX;
            vertexArray[13] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
            vertexArray[14] = lastX;
            vertexArray[15] = firstY + lineStep * heightStep + mLineWidth * 0.5f;

            lineStep = 2;
            vertexArray[16] = firstX;
            vertexArray[17] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
            vertexArray[18] = firstX;
            vertexArray[19] = firstY + lineStep * heightStep + mLineWidth * 0.5f;
            vertexArray[20] = lastX;
            vertexArray[21] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
            vertexArray[22] = lastX;
            vertexArray[23] = firstY + lineStep * heightStep + mLineWidth * 0.5f;

            lineStep = 3;
            vertexArray[24] = firstX;
            vertexArray[25] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
            vertexArray[26] = firstX;
            vertexArray[27] = firstY + lineStep * heightStep + mLineWidth * 0.5f;
            vertexArray[28] = lastX;
            vertexArray[29] = firstY + lineStep * heightStep - mLineWidth * 0.5f;
            vertexArray[30] = lastX;
            vertexArray[31] = firstY + lineStep * heightStep + mLineWidth * 0.5f;

            lineStep = 4;
            vertexArray[32] = firstX;
            // The last line is also 1.5 widths thick and ends at four steps, growing back inward.
            // It lands on the far edge only when lineCount is 5.
            vertexArray[33] = firstY + lineStep * heightStep - mLineWidth * 1.5f;
            vertexArray[34] = firstX;
            vertexArray[35] = firstY + lineStep * heightStep;
            vertexArray[36] = lastX;
            vertexArray[37] = firstY + lineStep * heightStep - mLineWidth * 1.5f;
            vertexArray[38] = lastX;
            vertexArray[39] = firstY + lineStep * heightStep;

            return BufferUtils.allocate(vertexArray);
        } else {

            // Same five quads with the axes swapped: lines run from firstY to lastY and are placed
            // along x by widthStep.
            final float lastY = firstY + height;

            float[] vertexArray = new float[40];

            int lineStep = 0;
            vertexArray[0] = firstX;
            vertexArray[1] = firstY;
            vertexArray[2] = firstX;
            vertexArray[3] = lastY;
            vertexArray[4] = firstX + mLineWidth * 1.5f;
            vertexArray[5] = firstY;
            vertexArray[6] = firstX + mLineWidth * 1.5f;
            vertexArray[7] = lastY;

            lineStep = 1;
            // As in the horizontal case, the edge lines are 1.5 widths thick and inset, while the
            // middle lines straddle their step.
            vertexArray[8] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
            vertexArray[9] = firstY;
            vertexArray[10] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
            vertexArray[11] = lastY;
            vertexArray[12] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
            vertexArray[13] = firstY;
            vertexArray[14] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
            vertexArray[15] = lastY;

            lineStep = 2;
            vertexArray[16] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
            vertexArray[17] = firstY;
            vertexArray[18] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
            vertexArray[19] = lastY;
            vertexArray[20] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
            vertexArray[21] = firstY;
            vertexArray[22] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
            vertexArray[23] = lastY;

            lineStep = 3;
            vertexArray[24] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
            vertexArray[25] = firstY;
            vertexArray[26] = firstX + lineStep * widthStep - mLineWidth * 0.5f;
            vertexArray[27] = lastY;
            vertexArray[28] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
            vertexArray[29] = firstY;
            vertexArray[30] = firstX + lineStep * widthStep + mLineWidth * 0.5f;
            vertexArray[31] = lastY;

            lineStep = 4;
            // With width 200, lineCount 5 and line width 2, widthStep is 50 and this last line
            // spans firstX + 197 to firstX + 200.
            vertexArray[32] = firstX + lineStep * widthStep - mLineWidth * 1.5f;
            vertexArray[33] = firstY;
            vertexArray[34] = firstX + lineStep * widthStep - mLineWidth * 1.5f;
            vertexArray[35] = lastY;
            vertexArray[36] = firstX + lineStep * widthStep;
            vertexArray[37] = firstY;
            vertexArray[38] = firstX + lineStep * widthStep;
            vertexArray[39] = lastY;

            return BufferUtils.allocate(vertexArray);
        }
    }

    public IntBuffer getIndices() {
        // Ten triangles, two for each group of four consecutive vertices, cover all 20 vertices of
        // the five lines.
        int[] indices = {
                0, 1, 2,
                2, 1, 3,
                4, 5, 6,
                6, 5, 7,
                8, 9, 10,
                10, 9, 11,
                12, 13, 14,
                14, 13, 15,
                16, 17, 18,
                18, 17, 19
        };
        return BufferUtils.allocate(indices);
    }
}
