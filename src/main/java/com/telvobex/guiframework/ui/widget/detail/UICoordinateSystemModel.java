/*
 * Builds the mesh for a chart frame: a vertical and a horizontal axis, each an arrowhead plus a
 * shaft, square scale marks along each axis, and textured label quads beside the origin and beside
 * each mark. Callers set the axis width, the margins and the label texture names for each axis.
 * loadVertexArrayData then sends vertices, triangle indices and label quads through a callback.
 * refreshVertexArrayData later sends only positions, and only while the model is dirty, so it
 * relies on the index data from an earlier load. All geometry is measured in axis widths from
 * getRawX/getRawY, with y growing downward. The effective left and bottom margins can be widened
 * to make room for labels.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.util.Size;

import com.telvobex.guiframework.GuiConstant;

import java.util.Arrays;

public class UICoordinateSystemModel extends UIRectangleModel {
    /**
     * Length of each arrowhead along its axis, in axis widths. 3 × √3 / 2 ≈ 2.598, so with a base
     * of Triangle_Width_Rate the arrowhead is equilateral.
     */
    private static final float Triangle_Height_Rate = 2.598F;
    /**
     * Base width of each arrowhead in axis widths. The base is centred on a shaft that is one axis
     * width wide, so the arrowhead overhangs the shaft by one width on each side.
     */
    private static final float Triangle_Width_Rate = 3f;
    /**
     * Side of each square scale mark, in axis widths. At 1.0 a mark is w by w, where w is the axis
     * width.
     */
    private static final float Scale_Rect_Width_Rate = 1.0F;

    /**
     * These four are base margins ("button" is the bottom one). Labels are also placed leftMargin
     * to the left of the Y-axis marks and buttonMargin below the X axis.
     */
    private int leftMargin = 5;
    private int buttonMargin = 5;
    private int topMargin = 5;
    private int rightMargin = 5;
    /**
     * These are the left and bottom margins the geometry actually uses. They start equal to the
     * base margins and change only through the update/reset methods near the end of the class.
     * setMargin does not touch them.
     */
    private int leftMarginIndeed = 5;
    private int buttonMarginIndeed = 5;
    /**
     * Stored and returned by getAxisColor, but not read by any geometry code here.
     */
    private int mAxisColor;
    /**
     * Every offset in the mesh is a multiple of this width, w. At 0 the arrowheads, shafts and
     * marks all collapse to zero size.
     */
    private int mAxisWidth;
    /**
     * Equals the number of label names minus two. Each axis draws count + 1 marks.
     */
    private int mXScaleCount;
    private int mYScaleCount;
    /**
     * Index 0 names the label drawn beside the origin. Index k > 0 names the label for mark k − 1.
     */
    private String[] mXScaleTextureName;
    private String[] mYScaleTextureName;

    public UICoordinateSystemModel(float rectWidth, float rectHeight) {
        super(rectWidth, rectHeight);
    }

    public void setAxisWidth(final int axisWidth) {
        mAxisWidth = axisWidth;
    }

    public void setAxisColor(final int axisColor) {
        mAxisColor = axisColor;
    }

    /**
     * Stores a copy of the array and derives the count from its length. Example: 5 names give
     * count 3, so 4 marks, labelled by names 1–4. A single name gives −1, which means no marks and
     * only the origin label. A null or empty array gives count 0 and no names, so the axis still
     * gets one mark, without a label.
     */
    public void setXAxisScaleTextures(String[] textureNames) {
        if (textureNames != null && textureNames.length > 0) {
            mXScaleCount = textureNames.length - 2;
            mXScaleTextureName = Arrays.copyOf(textureNames, textureNames.length);
        } else {
            mXScaleCount = 0;
            mXScaleTextureName = null;
        }
    }

    public void setYAxisScaleTextures(String[] textureNames) {
        if (textureNames != null && textureNames.length > 0) {
            mYScaleCount = textureNames.length - 2;
            mYScaleTextureName = Arrays.copyOf(textureNames, textureNames.length);
        } else {
            mYScaleCount = 0;
            mYScaleTextureName = null;
        }
    }

    /**
     * Only the base margins change here. leftMarginIndeed and buttonMarginIndeed keep their old
     * values until an update or reset method runs.
     */
    public void setMargin(final int margin) {
        leftMargin = margin;
        rightMargin = margin;
        topMargin = margin;
        buttonMargin = margin;
    }

    public int getXScaleCount() {
        return mXScaleCount;
    }

    public int getYScaleCount() {
        return mYScaleCount;
    }

    public int getAxisColor() {
        return mAxisColor;
    }

    /**
     * Returns the stored array itself, not a copy, so edits through this reference change the
     * labels used by later loads and refreshes.
     */
    public String[] getXScaleTextureName() {
        return mXScaleTextureName;
    }

    public String[] getYScaleTextureName() {
        return mYScaleTextureName;
    }

    /**
     * Emits results in a fixed order. First the origin labels (Y, then X). Then each Y mark with
     * its label, then each X mark with its label. Then the whole axis mesh, and finally the inner
     * plotting rectangle.
     */
    public void loadVertexArrayData(LoadVertexArrayCallback callback) {
        // 4.598 w is the arrowhead length (2.598 w) plus the 2 w band that holds the X shaft and
        // the marks below it. Example: rectHeight 200, top and bottom margins 5, w 2 gives 200 − 5
        // − 9.196 − 5 = 180.804. The width formula likewise removes the 2 w taken up by the Y
        // shaft and its marks, plus the X arrowhead.
        float coordinateSystemInnerHeight = rectHeight - buttonMarginIndeed - 4.598F * mAxisWidth - topMargin;
        float coordinateSystemInnerWidth = rectWidth - rightMargin - 4.598F * mAxisWidth - leftMarginIndeed;

        // 13 fixed vertices (26 floats, 18 indices), plus 4 vertices and 6 indices for each of the
        // (xCount + 1) + (yCount + 1) marks.
        float[] vertexArray = new float[26 + (8 * (mXScaleCount + 2 + mYScaleCount))];
        int[] indices = new int[18 + (6 * (mXScaleCount + 2 + mYScaleCount))];

        // Y axis arrow head
        vertexArray[0] = getRawX() + leftMarginIndeed + Triangle_Width_Rate * mAxisWidth / 2.0F;
        vertexArray[1] = getRawY() + topMargin;
        vertexArray[2] = getRawX() + leftMarginIndeed;
        vertexArray[3] = getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth;
        vertexArray[4] = getRawX() + leftMarginIndeed + Triangle_Width_Rate * mAxisWidth;
        vertexArray[5] = getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth;
        // Vertex 0 is the tip, at x = left + 1.5 w, which is the centre of the Y shaft. Vertices 1
        // and 2 form the base, 2.598 w lower.
        indices[0] = 0;
        indices[1] = 1;
        indices[2] = 2;

        // Vertices 3–6 form the Y shaft, from x = left + w to left + 2 w and from the arrowhead
        // base down to bottom − w. Here bottom means rawY + rectHeight − buttonMarginIndeed.
        vertexArray[6] = getRawX() + leftMarginIndeed + 1.0F * mAxisWidth;
        vertexArray[7] = getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth;
        vertexArray[8] = getRawX() + leftMarginIndeed + 2.0F * mAxisWidth;
        vertexArray[9] = getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth;
        vertexArray[10] = getRawX() + leftMarginIndeed + 1.0F * mAxisWidth;
        vertexArray[11] = getRawY() + rectHeight - buttonMarginIndeed - 1.0F * mAxisWidth;
        // Quads are split as (top-right, top-left, bottom-left) and (top-right, bottom-left,
        // bottom-right). The X shaft and every mark follow the same pattern.
        indices[3] = 4;
        indices[4] = 3;
        indices[5] = 5;

        vertexArray[12] = getRawX() + leftMarginIndeed + 2.0F * mAxisWidth;
        vertexArray[13] = getRawY() + rectHeight - buttonMarginIndeed - 1.0F * mAxisWidth;
        indices[6] = 4;
        indices[7] = 5;
        indices[8] = 6;

        // The X shaft spans y = bottom − 2 w to bottom − w. It reuses vertex 6, the Y shaft's
        // bottom-right corner, as its own bottom-left corner, so the two shafts meet without a
        // gap.
        vertexArray[14] = getRawX() + leftMarginIndeed + 2.0F * mAxisWidth;
        vertexArray[15] = getRawY() + rectHeight - buttonMarginIndeed - 2.0F * mAxisWidth;
        vertexArray[16] = getRawX() + rectWidth - rightMargin - Triangle_Height_Rate * mAxisWidth;
        vertexArray[17] = getRawY() + rectHeight - buttonMarginIndeed - 2.0F * mAxisWidth;
        indices[9] = 8;
        indices[10] = 7;
        indices[11] = 6;

        vertexArray[18] = getRawX() + rectWidth - rightMargin - Triangle_Height_Rate * mAxisWidth;
        vertexArray[19] = getRawY() + rectHeight - buttonMarginIndeed - 1.0F * mAxisWidth;
        indices[12] = 8;
        indices[13] = 6;
        indices[14] = 9;

        // X axis arrow head
        vertexArray[20] = getRawX() + rectWidth - rightMargin - Triangle_Height_Rate * mAxisWidth;
        vertexArray[21] = getRawY() + rectHeight - buttonMarginIndeed - 3.0F * mAxisWidth;
        vertexArray[22] = getRawX() + rectWidth - rightMargin - Triangle_Height_Rate * mAxisWidth;
        vertexArray[23] = getRawY() + rectHeight - buttonMarginIndeed;
        vertexArray[24] = getRawX() + rectWidth - rightMargin;
        vertexArray[25] = getRawY() + rectHeight - buttonMarginIndeed - Triangle_Width_Rate * mAxisWidth / 2.0F;
        // Vertices 10 and 11 form the base at right − 2.598 w, where right means rawX + rectWidth
        // − rightMargin. Vertex 12 is the tip at right, centred on the X shaft at bottom − 1.5 w.
        indices[15] = 10;
        indices[16] = 11;
        indices[17] = 12;

        // Name 0 is the origin label. A null or empty name is skipped, with no callback for that
        // index.
        if (yAxisTexturesNotEmpty()) {
            if (mYScaleTextureName[0] != null && !mYScaleTextureName[0].isEmpty()) {
                final Size size = getView().getRender().getTargetTextureSize(mYScaleTextureName[0]);
                // The quad ends leftMargin to the left of the axis area and is vertically centred
                // on the X shaft's centre line, bottom − 1.5 w. Its size comes from the renderer's
                // size for that texture.
                float[] vertices_y_texture = new float[]{
                        getRawX() + leftMarginIndeed - leftMargin - size.getWidth(),
                        getRawY() + rectHeight - buttonMarginIndeed - 1.5F * mAxisWidth - 0.5F * size.getHeight(),
                        getRawX() + leftMarginIndeed - leftMargin,
                        getRawY() + rectHeight - buttonMarginIndeed - 1.5F * mAxisWidth - 0.5F * size.getHeight(),
                        getRawX() + leftMarginIndeed - leftMargin - size.getWidth(),
                        getRawY() + rectHeight - buttonMarginIndeed - 1.5F * mAxisWidth + 0.5F * size.getHeight(),
                        getRawX() + leftMarginIndeed - leftMargin,
                        getRawY() + rectHeight - buttonMarginIndeed - 1.5F * mAxisWidth + 0.5F * size.getHeight()};
                // Corners are listed top-left, top-right, bottom-left, bottom-right, so texture v
                // = 0 maps to the top of the quad.
                float[] texCoords = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
                callback.onYAxisTextureLoaded(0, vertices_y_texture, texCoords, GuiConstant.RECT_DRAW_INDICES);
            }
        }
        if (xAxisTexturesNotEmpty()) {
            if (mXScaleTextureName[0] != null && !mXScaleTextureName[0].isEmpty()) {
                final Size size = getView().getRender().getTargetTextureSize(mXScaleTextureName[0]);
                // The quad is centred horizontally on the Y shaft's centre line, left + 1.5 w, and
                // starts buttonMargin below the bottom edge.
                float[] vertices_x_texture = new float[]{
                        getRawX() + leftMarginIndeed + 1.5F * mAxisWidth - 0.5F * size.getWidth(),
                        getRawY() + rectHeight - buttonMarginIndeed + buttonMargin,
                        getRawX() + leftMarginIndeed + 1.5F * mAxisWidth + 0.5F * size.getWidth(),
                        getRawY() + rectHeight - buttonMarginIndeed + buttonMargin,
                        getRawX() + leftMarginIndeed + 1.5F * mAxisWidth - 0.5F * size.getWidth(),
                        getRawY() + rectHeight - buttonMarginIndeed + buttonMargin + size.getHeight(),
                        getRawX() + leftMarginIndeed + 1.5F * mAxisWidth + 0.5F * size.getWidth(),
                        getRawY() + rectHeight - buttonMarginIndeed + buttonMargin + size.getHeight()};
                float[] texCoords = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
                callback.onXAxisTextureLoaded(0, vertices_x_texture, texCoords, GuiConstant.RECT_DRAW_INDICES);
            }
        }

        // Example: inner height 180.804 with yCount 3 gives a step of 180.804 / 4 = 45.201. Mark i
        // is raised by (i + 1) steps, so the last mark (i = 3) is raised by the full inner height.
        float yScaleStep = coordinateSystemInnerHeight / (mYScaleCount + 1);
        float xScaleStep = coordinateSystemInnerWidth / (mXScaleCount + 1);
        // scale marks along the Y axis
        for (int i = 0; i <= mYScaleCount; i++) {
            float x1 = getRawX() + leftMarginIndeed;
            // (x1, y1) is the top-left of a w-by-w mark. The square spans x = left to left + w,
            // outside the Y shaft (left + w to left + 2 w), so the mark juts out to the left of
            // the axis.
            float y1 = getRawY() + rectHeight - buttonMarginIndeed - 2.0F * mAxisWidth - (i + 1) * yScaleStep + 0.5F * mAxisWidth;
            vertexArray[26 + i * 8] = x1;
            vertexArray[26 + i * 8 + 1] = y1;
            vertexArray[26 + i * 8 + 2] = x1 + Scale_Rect_Width_Rate * mAxisWidth;
            vertexArray[26 + i * 8 + 3] = y1;
            vertexArray[26 + i * 8 + 4] = x1;
            vertexArray[26 + i * 8 + 5] = y1 + Scale_Rect_Width_Rate * mAxisWidth;
            vertexArray[26 + i * 8 + 6] = x1 + Scale_Rect_Width_Rate * mAxisWidth;
            vertexArray[26 + i * 8 + 7] = y1 + Scale_Rect_Width_Rate * mAxisWidth;
            // Mark i uses vertices 13 + 4i to 16 + 4i. For i = 0 the indices are 14,13,15 and
            // 14,15,16.
            indices[18 + i * 6] = 14 + i * 4;
            indices[18 + i  * 6 + 1] = 13 + i * 4;
            indices[18 + i * 6 + 2] = 15 + i * 4;
            indices[18 + i * 6 + 3] = 14 + i * 4;
            indices[18 + i * 6 + 4] = 15 + i * 4;
            indices[18 + i * 6 + 5] = 16 + i * 4;
            // Mark labels need a positive count. With exactly two names (count 0), the single mark
            // gets no label and name 1 is never read.
            if (yAxisTexturesNotEmpty() && mYScaleCount > 0) {
                if (mYScaleTextureName[i + 1] != null && !mYScaleTextureName[i + 1].isEmpty()) {
                    final Size size = getView().getRender().getTargetTextureSize(mYScaleTextureName[i + 1]);
                    // The label ends leftMargin to the left of the mark and is centred on the
                    // mark's middle, y1 + 0.5 w.
                    float[] vertices_y_i_texture = new float[]{
                            x1 - leftMargin - size.getWidth(),
                            y1 + 0.5F * mAxisWidth - 0.5F * size.getHeight(),
                            x1 - leftMargin,
                            y1 + 0.5F * mAxisWidth - 0.5F * size.getHeight(),
                            x1 - leftMargin - size.getWidth(),
                            y1 + 0.5F * mAxisWidth + 0.5F * size.getHeight(),
                            x1 - leftMargin,
                            y1 + 0.5F * mAxisWidth + 0.5F * size.getHeight()
                    };
                    float[] texCoords = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
                    callback.onYAxisTextureLoaded(i + 1, vertices_y_i_texture, texCoords, GuiConstant.RECT_DRAW_INDICES);
                }
            }
        }
        // scale marks along the X axis
        for (int i = 0; i <= mXScaleCount; i++) {
            // The mark spans y = bottom − w to bottom, just below the X shaft (bottom − 2 w to
            // bottom − w). Its left edge sits (i + 1) steps plus 0.5 w to the right of the Y
            // shaft's right side, left + 2 w.
            float x1 = getRawX() + leftMarginIndeed + 2.0F * mAxisWidth + (i + 1) * xScaleStep + 0.5F * mAxisWidth;
            float y1 = getRawY() + rectHeight - buttonMarginIndeed - 1.0F * mAxisWidth;
            // X marks are stored after all yCount + 1 Y marks. With yCount 3, the first X mark
            // starts at float 26 + 32 = 58, which is vertex 29.
            vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8] = x1;
            vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 1] = y1;
            vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 2] = x1 + Scale_Rect_Width_Rate * mAxisWidth;
            vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 3] = y1;
            vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 4] = x1;
            vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 5] = y1 + Scale_Rect_Width_Rate * mAxisWidth;
            vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 6] = x1 + Scale_Rect_Width_Rate * mAxisWidth;
            vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 7] = y1 + Scale_Rect_Width_Rate * mAxisWidth;
            // Vertex numbering continues from the Y marks. With yCount 3, the first X mark uses
            // vertices 29–32, and its indices start at position 18 + 24 = 42.
            indices[18 + (mYScaleCount + 1) * 6 + i * 6] = 14 + (mYScaleCount + 1) * 4 + i * 4;
            indices[18 + (mYScaleCount + 1) * 6 + i * 6 + 1] = 13 + (mYScaleCount + 1) * 4 + i * 4;
            indices[18 + (mYScaleCount + 1) * 6 + i * 6 + 2] = 15 + (mYScaleCount + 1) * 4 + i * 4;
            indices[18 + (mYScaleCount + 1) * 6 + i * 6 + 3] = 14 + (mYScaleCount + 1) * 4 + i * 4;
            indices[18 + (mYScaleCount + 1) * 6 + i * 6 + 4] = 15 + (mYScaleCount + 1) * 4 + i * 4;
            indices[18 + (mYScaleCount + 1) * 6 + i * 6 + 5] = 16 + (mYScaleCount + 1) * 4 + i * 4;
            if (xAxisTexturesNotEmpty() && mXScaleCount > 0) {
                if (mXScaleTextureName[i + 1] != null && !mXScaleTextureName[i + 1].isEmpty()) {
                    Size size = getView().getRender().getTargetTextureSize(mXScaleTextureName[i + 1]);
                    // The label is centred on the mark's middle, x1 + 0.5 w. It starts
                    // buttonMargin below the mark's lower edge, y1 + w, which is the same row as
                    // the X origin label.
                    float[] vertices_x_i_texture = new float[]{
                            x1 + 0.5F * mAxisWidth - 0.5F * size.getWidth(),
                            y1 + 1.0F * mAxisWidth + buttonMargin,
                            x1 + 0.5F * mAxisWidth + 0.5F * size.getWidth(),
                            y1 + 1.0F * mAxisWidth + buttonMargin,
                            x1 + 0.5F * mAxisWidth - 0.5F * size.getWidth(),
                            y1 + 1.0F * mAxisWidth + buttonMargin + size.getHeight(),
                            x1 + 0.5F * mAxisWidth + 0.5F * size.getWidth(),
                            y1 + 1.0F * mAxisWidth + buttonMargin + size.getHeight()
                    };
                    float[] texCoords = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
                    callback.onXAxisTextureLoaded(i + 1, vertices_x_i_texture, texCoords, GuiConstant.RECT_DRAW_INDICES);
                }
            }
        }
        // The axis mesh is sent only after every label callback has fired.
        callback.onCoordinateSystemLoaded(vertexArray, indices);
        // The inner rectangle's top-left corner is the Y shaft's right side (left + 2 w) at the
        // height of the Y arrowhead's base (top + 2.598 w). Its size is the inner width and height
        // computed above.
        callback.onInnerWidgetUpdate(coordinateSystemInnerWidth, coordinateSystemInnerHeight, getRawX() + leftMarginIndeed + 2.0F * mAxisWidth, getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth);
    }

    /**
     * Does nothing unless isDirty() is true. Otherwise it recomputes the same positions as
     * loadVertexArrayData, through the matching refresh callbacks and in the same order, but sends
     * no indices or texture coordinates.
     */
    public void refreshVertexArrayData(RefreshVertexArrayCallback callback) {
        if (isDirty()) {
            // These formulas must match the ones in loadVertexArrayData line for line. Otherwise
            // the refreshed vertices would no longer fit the index data sent at load.
            float coordinateSystemInnerHeight = rectHeight - buttonMarginIndeed - 4.598F * mAxisWidth - topMargin;
            float coordinateSystemInnerWidth = rectWidth - rightMargin - 4.598F * mAxisWidth - leftMarginIndeed;

            // Same length as at load. The earlier index array therefore fits only while neither
            // scale count has changed since that load.
            float[] vertexArray = new float[26 + (8 * (mXScaleCount + 2 + mYScaleCount))];

            vertexArray[0] = getRawX() + leftMarginIndeed + Triangle_Width_Rate * mAxisWidth / 2.0F;
            vertexArray[1] = getRawY() + topMargin;
            vertexArray[2] = getRawX() + leftMarginIndeed;
            vertexArray[3] = getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth;
            vertexArray[4] = getRawX() + leftMarginIndeed + Triangle_Width_Rate * mAxisWidth;
            vertexArray[5] = getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth;
            vertexArray[6] = getRawX() + leftMarginIndeed + 1.0F * mAxisWidth;
            vertexArray[7] = getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth;
            vertexArray[8] = getRawX() + leftMarginIndeed + 2.0F * mAxisWidth;
            vertexArray[9] = getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth;
            vertexArray[10] = getRawX() + leftMarginIndeed + 1.0F * mAxisWidth;
            vertexArray[11] = getRawY() + rectHeight - buttonMarginIndeed - 1.0F * mAxisWidth;
            vertexArray[12] = getRawX() + leftMarginIndeed + 2.0F * mAxisWidth;
            vertexArray[13] = getRawY() + rectHeight - buttonMarginIndeed - 1.0F * mAxisWidth;
            vertexArray[14] = getRawX() + leftMarginIndeed + 2.0F * mAxisWidth;
            vertexArray[15] = getRawY() + rectHeight - buttonMarginIndeed - 2.0F * mAxisWidth;
            vertexArray[16] = getRawX() + rectWidth - rightMargin - Triangle_Height_Rate * mAxisWidth;
            vertexArray[17] = getRawY() + rectHeight - buttonMarginIndeed - 2.0F * mAxisWidth;
            vertexArray[18] = getRawX() + rectWidth - rightMargin - Triangle_Height_Rate * mAxisWidth;
            vertexArray[19] = getRawY() + rectHeight - buttonMarginIndeed - 1.0F * mAxisWidth;
            vertexArray[20] = getRawX() + rectWidth - rightMargin - Triangle_Height_Rate * mAxisWidth;
            vertexArray[21] = getRawY() + rectHeight - buttonMarginIndeed - 3.0F * mAxisWidth;
            vertexArray[22] = getRawX() + rectWidth - rightMargin - Triangle_Height_Rate * mAxisWidth;
            vertexArray[23] = getRawY() + rectHeight - buttonMarginIndeed;
            vertexArray[24] = getRawX() + rectWidth - rightMargin;
            vertexArray[25] = getRawY() + rectHeight - buttonMarginIndeed - Triangle_Width_Rate * mAxisWidth / 2.0F;

            // Only the corner positions of the origin labels are resent. The texture coordinates
            // sent at load are left as they were.
            if (yAxisTexturesNotEmpty()) {
                if (mYScaleTextureName[0] != null && !mYScaleTextureName[0].isEmpty()) {
                    final Size size = getView().getRender().getTargetTextureSize(mYScaleTextureName[0]);
                    float[] vertices = new float[8];
                    vertices[0] = getRawX() + leftMarginIndeed - leftMargin - size.getWidth();
                    vertices[1] = getRawY() + rectHeight - buttonMarginIndeed - 1.5F * mAxisWidth - 0.5F * size.getHeight();
                    vertices[2] = getRawX() + leftMarginIndeed - leftMargin;
                    vertices[3] = getRawY() + rectHeight - buttonMarginIndeed - 1.5F * mAxisWidth - 0.5F * size.getHeight();
                    vertices[4] = getRawX() + leftMarginIndeed - leftMargin - size.getWidth();
                    vertices[5] = getRawY() + rectHeight - buttonMarginIndeed - 1.5F * mAxisWidth + 0.5F * size.getHeight();
                    vertices[6] = getRawX() + leftMarginIndeed - leftMargin;
                    vertices[7] = getRawY() + rectHeight - buttonMarginIndeed - 1.5F * mAxisWidth + 0.5F * size.getHeight();
                    callback.onYAxisTextureRefreshed(0, vertices);
                }
            }
            if (xAxisTexturesNotEmpty()) {
                if (mXScaleTextureName[0] != null && !mXScaleTextureName[0].isEmpty()) {
                    final Size size = getView().getRender().getTargetTextureSize(mXScaleTextureName[0]);
                    float[] vertices = new float[8];
                    vertices[0] = getRawX() + leftMarginIndeed + 1.5F * mAxisWidth - 0.5F * size.getWidth();
                    vertices[1] = getRawY() + rectHeight - buttonMarginIndeed + buttonMargin;
                    vertices[2] = getRawX() + leftMarginIndeed + 1.5F * mAxisWidth + 0.5F * size.getWidth();
                    vertices[3] = getRawY() + rectHeight - buttonMarginIndeed + buttonMargin;
                    vertices[4] = getRawX() + leftMarginIndeed + 1.5F * mAxisWidth - 0.5F * size.getWidth();
                    vertices[5] = getRawY() + rectHeight - buttonMarginIndeed + buttonMargin + size.getHeight();
                    vertices[6] = getRawX() + leftMarginIndeed + 1.5F * mAxisWidth + 0.5F * size.getWidth();
                    vertices[7] = getRawY() + rectHeight - buttonMarginIndeed + buttonMargin + size.getHeight();
                    callback.onXAxisTextureRefreshed(0, vertices);
                }
            }

            float yScaleStep = coordinateSystemInnerHeight / (mYScaleCount + 1);
            float xScaleStep = coordinateSystemInnerWidth / (mXScaleCount + 1);
            // The marks are rebuilt exactly as in loadVertexArrayData, but without index data.
            for (int i = 0; i <= mYScaleCount; i++) {
                float x1 = getRawX() + leftMarginIndeed;
                float y1 = getRawY() + rectHeight - buttonMarginIndeed - 2.0F * mAxisWidth - (i + 1) * yScaleStep + 0.5F * mAxisWidth;
                vertexArray[26 + i * 8] = x1;
                vertexArray[26 + i * 8 + 1] = y1;
                vertexArray[26 + i * 8 + 2] = x1 + Scale_Rect_Width_Rate * mAxisWidth;
                vertexArray[26 + i * 8 + 3] = y1;
                vertexArray[26 + i * 8 + 4] = x1;
                vertexArray[26 + i * 8 + 5] = y1 + Scale_Rect_Width_Rate * mAxisWidth;
                vertexArray[26 + i * 8 + 6] = x1 + Scale_Rect_Width_Rate * mAxisWidth;
                vertexArray[26 + i * 8 + 7] = y1 + Scale_Rect_Width_Rate * mAxisWidth;
                if (yAxisTexturesNotEmpty() && mYScaleCount > 0) {
                    if (mYScaleTextureName[i + 1] != null && !mYScaleTextureName[i + 1].isEmpty()) {
                        final Size size = getView().getRender().getTargetTextureSize(mYScaleTextureName[i + 1]);
                        float[] vertices = new float[8];
                        vertices[0] = x1 - leftMargin - size.getWidth();
                        vertices[1] = y1 + 0.5F * mAxisWidth - 0.5F * size.getHeight();
                        vertices[2] = x1 - leftMargin;
                        vertices[3] = y1 + 0.5F * mAxisWidth - 0.5F * size.getHeight();
                        vertices[4] = x1 - leftMargin - size.getWidth();
                        vertices[5] = y1 + 0.5F * mAxisWidth + 0.5F * size.getHeight();
                        vertices[6] = x1 - leftMargin;
                        vertices[7] = y1 + 0.5F * mAxisWidth + 0.5F * size.getHeight();
                        callback.onYAxisTextureRefreshed(i + 1, vertices);
                    }
                }
            }
            for (int i = 0; i <= mXScaleCount; i++) {
                float x1 = getRawX() + leftMarginIndeed + 2.0F * mAxisWidth + (i + 1) * xScaleStep + 0.5F * mAxisWidth;
                float y1 = getRawY() + rectHeight - buttonMarginIndeed - 1.0F * mAxisWidth;
                vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8] = x1;
                vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 1] = y1;
                vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 2] = x1 + Scale_Rect_Width_Rate * mAxisWidth;
                vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 3] = y1;
                vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 4] = x1;
                vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 5] = y1 + Scale_Rect_Width_Rate * mAxisWidth;
                vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 6] = x1 + Scale_Rect_Width_Rate * mAxisWidth;
                vertexArray[26 + (mYScaleCount + 1) * 8 + i * 8 + 7] = y1 + Scale_Rect_Width_Rate * mAxisWidth;
                if (xAxisTexturesNotEmpty() && mXScaleCount > 0) {
                    if (mXScaleTextureName[i + 1] != null && !mXScaleTextureName[i + 1].isEmpty()) {
                        Size size = getView().getRender().getTargetTextureSize(mXScaleTextureName[i + 1]);
                        float[] vertices = new float[8];
                        vertices[0] = x1 + 0.5F * mAxisWidth - 0.5F * size.getWidth();
                        vertices[1] = y1 + 1.0F * mAxisWidth + buttonMargin;
                        vertices[2] = x1 + 0.5F * mAxisWidth + 0.5F * size.getWidth();
                        vertices[3] = y1 + 1.0F * mAxisWidth + buttonMargin;
                        vertices[4] = x1 + 0.5F * mAxisWidth - 0.5F * size.getWidth();
                        vertices[5] = y1 + 1.0F * mAxisWidth + buttonMargin + size.getHeight();
                        vertices[6] = x1 + 0.5F * mAxisWidth + 0.5F * size.getWidth();
                        vertices[7] = y1 + 1.0F * mAxisWidth + buttonMargin + size.getHeight();
                        callback.onXAxisTextureRefreshed(i + 1, vertices);
                    }
                }
            }
            // The axis mesh is again sent after the label callbacks, followed by the inner
            // rectangle.
            callback.onCoordinateSystemRefreshed(vertexArray);
            callback.onInnerWidgetUpdate(coordinateSystemInnerWidth, coordinateSystemInnerHeight, getRawX() + leftMarginIndeed + 2.0F * mAxisWidth, getRawY() + topMargin + Triangle_Height_Rate * mAxisWidth);
        }
    }

    /**
     * Sets the bottom margin to compensate plus twice the base margin. An X label then spans from
     * bottom + buttonMargin to bottom + buttonMargin + height, where bottom = rawY + rectHeight −
     * compensate − 2·buttonMargin. With compensate equal to the label height, the label ends
     * buttonMargin above the widget's lower edge. The new value takes effect only at the next load
     * or refresh.
     */
    public void updateButtonMarginIndeedByXTexture(int compensate) {
        buttonMarginIndeed = compensate + 2 * buttonMargin;
    }

    /**
     * Copies the base margin as it is now. A later setMargin does not change this effective value
     * again.
     */
    public void resetButtonMarginIndeedByXTexture() {
        buttonMarginIndeed = buttonMargin;
    }

    /**
     * Works like the bottom update. A Y label spans x = left − leftMargin − width to left −
     * leftMargin, where left = rawX + compensate + 2·leftMargin. With compensate equal to the
     * label width, the label starts leftMargin inside the widget.
     */
    public void updateLeftMarginIndeedByYTexture(int compensate) {
        leftMarginIndeed = compensate + 2 * leftMargin;
    }

    public void resetLeftMarginIndeedByYTexture() {
        leftMarginIndeed = leftMargin;
    }

    /**
     * mXScaleCount is only ever assigned in the setter: length − 2 when an array is stored, 0 when
     * the field is nulled. So once an array is stored, this length test always passes, and the
     * check amounts to a null test.
     */
    protected boolean xAxisTexturesNotEmpty() {
        return mXScaleTextureName != null && mXScaleTextureName.length == (mXScaleCount + 2);
    }

    protected boolean yAxisTexturesNotEmpty() {
        return mYScaleTextureName != null && mYScaleTextureName.length == (mYScaleCount + 2);
    }

    /**
     * These callbacks receive the one-time mesh: axis vertices with triangle indices, plus a quad
     * with texture coordinates and indices for each label.
     */
    public interface LoadVertexArrayCallback {
        void onCoordinateSystemLoaded(float[] vertices, int[] indices);

        /**
         * Index 0 is the origin label. Index k > 0 labels mark k − 1. The vertices are 8 floats:
         * top-left, top-right, bottom-left, bottom-right.
         */
        void onXAxisTextureLoaded(int index, float[] vertices, float[] texCoords, int[] indices);

        void onYAxisTextureLoaded(int index, float[] vertices, float[] texCoords, int[] indices);

        /**
         * Receives the inner plotting rectangle's width, height and top-left corner. Both load and
         * refresh send it as their last call.
         */
        void onInnerWidgetUpdate(float rectWidth, float rectHeight, float offsetX, float offsetY);
    }

    /**
     * These callbacks receive only new positions. The indices and texture coordinates from the
     * load stay in use.
     */
    public interface RefreshVertexArrayCallback {
        void onCoordinateSystemRefreshed(float[] vertices);

        void onXAxisTextureRefreshed(int index, float[] vertices);

        void onYAxisTextureRefreshed(int index, float[] vertices);

        void onInnerWidgetUpdate(float rectWidth, float rectHeight, float offsetX, float offsetY);
    }
}
