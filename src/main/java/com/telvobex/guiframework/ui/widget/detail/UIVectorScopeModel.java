/*
 * Builds the 2D triangle geometry of a round dial from the rectangle it inherits: a ring, 36
 * radial marks, two crossed axis bars, six four-corner bracket boxes with text anchors, and one
 * separate slanted skin line. loadVertexArray fills interleaved x,y float arrays plus triangle
 * index arrays and hands them to a callback. refreshVertexArray runs only while isDirty() is true;
 * it recomputes the same positions in the same layout without indices, so indices from an earlier
 * load still match. Changes made by the setters reach the arrays only on the next load or refresh
 * call.
 */
package com.telvobex.guiframework.ui.widget.detail;

/**
 * The center is the raw x/y plus half the width and height, but the radius comes from the height
 * alone, so a non-square size keeps the dial centred and sized by its height.
 */
public class UIVectorScopeModel extends UIRectangleModel {
    /**
     * Ring segments, each 2π/72 (5 degrees) wide. Array sizes and section offsets below multiply
     * by it, so changing it moves every later section.
     */
    public static final int SIDE_COUNT = 72;
    /**
     * Together with SHORT_SCALE_COUNT this gives 36 marks, 10 degrees apart. The spacing test
     * decides which marks are long, not these counts, so the two must agree: every third mark of
     * 36 gives 12 long ones.
     */
    public static final int LONG_SCALE_COUNT = 12;
    public static final int SHORT_SCALE_COUNT = 24;

    private static final float PI = (float) Math.PI;
    /**
     * Fractions of a full turn, not radians. The box-angle formula doubles them and multiplies by
     * PI, so RADIANS_60 (1/6) puts π/3 between neighbouring boxes.
     */
    private static final float RADIANS_55 = 0.15277778f;
    private static final float RADIANS_60 = 0.16666667f;

    /**
     * Multipliers of mLineWidth. The length multipliers also get half a line width added, so a
     * short mark is 2.5 line widths long and a long mark is 4.5.
     */
    private static final float SKIN_LINE_WIDTH_MULTIPLE = 1f;
    private static final float LONG_SCALE_LENGTH_MULTIPLE = 4f;
    private static final float SHORT_SCALE_LENGTH_MULTIPLE = 2f;
    private static final float AXIS_WIDTH_MULTIPLE = 1f;
    private static final float RECT_WIDTH_MULTIPLE = 1f;
    private static final float RECT_TEXT_MARGIN_MULTIPLE = 1f;
    private static final float SCALE_WIDTH_MULTIPLE = 1f;
    /**
     * Size of the open inner square of a box as a fraction of the dial radius; with radius 100 it
     * gives d = 14.14.
     */
    private static final float RECT_INNER_R_SIZE_MULTIPLE = 0.14142136f;


    /**
     * Thickness of the ring, marks, axes, box brackets and skin line, in the same units as the
     * rectangle size.
     */
    private int mLineWidth = 4;
    /**
     * Gap between the rectangle edge and the dial radius; getDialRadius subtracts it from half the
     * height.
     */
    private int mMargin = 10;
    private int mLineColor;

    public static final int SIDE_COUNT_MULTIPLE = 6;

    /**
     * A mark is long when its index is more than this many past the last long one, which gives
     * long marks at 0, 3, 6 ... 33.
     */
    public static final int SHORT_SCALE_COUNT_MULTIPLE = 2;

    /**
     * Only stored and returned. Both vertex methods build the skin line whatever its value.
     */
    private boolean mShowSkinLine = true;

    public UIVectorScopeModel(float width, float height) {
        super(width, height);
    }

    /**
     * Does not resize the rectangle, so the dial radius stays the same and the ring's outer edge
     * at radius + lineWidth moves outward.
     */
    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * Pads the diameter by both margins and two line widths. With diam 200, margin 10 and line
     * width 4, the size is 228 x 228; getDialRadius then gives 114 - 10 = 104, and the ring's
     * outer edge sits at 108. This uses the current line width, so set the line width first if it
     * should count.
     */
    public void setDialDiam(float diam) {
        float width = mMargin * 2 + diam + mLineWidth * 2;
        float height = mMargin * 2 + diam + mLineWidth * 2;
        setSize(width, height);
    }

    /**
     * Inner radius of the ring, which every other part is placed against. It ignores the width and
     * goes negative if the height is less than twice the margin.
     */
    public float getDialRadius() {
        return rectHeight * 0.5f - mMargin;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

    public void setMargin(int margin) {
        // Grows each dimension by twice the margin change, which leaves the radius unchanged:
        // going from margin 10 to 16 turns 228 into 240, and 240/2 - 16 is still 104. The
        // difference must be taken before mMargin is overwritten; assigning first would make it
        // zero and shrink the radius instead.
        setSize(rectWidth + (margin - mMargin) * 2, rectHeight + (margin - mMargin) * 2);
        mMargin = margin;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void enableSkinLine(boolean enable) {
        mShowSkinLine = enable;
    }

    public boolean showSkinLine() {
        return mShowSkinLine;
    }



    /**
     * Vertices land at fixed float offsets in one array: ring 0..287, marks 288..575, axes
     * 576..591, boxes 592..879. Each section's triangles refer to them as floatOffset / 2, since
     * every vertex takes two floats. Callbacks fire in this order: the inner square, the six text
     * anchors, the skin line, then the dial arrays.
     */
    public void loadVertexArray(LoadVertexArrayCallback callback) {
        float x = getRawX() + rectWidth * 0.5f;
        float y = getRawY() + rectHeight * 0.5f;
        float outRound = getDialRadius();
        // outSideRound is the ring's outer edge. longScaleRound is its midline, where marks, axis
        // ends and the skin line start.
        float outSideRound = getDialRadius() + mLineWidth;
        float longScaleRound = getDialRadius() + (mLineWidth) * 0.5f;
        int scaleCount = LONG_SCALE_COUNT + SHORT_SCALE_COUNT;

        // ring, scales, axes and the six text boxes share one buffer
        float[] colorValues = new float[SIDE_COUNT * 4 + scaleCount * 8 + 16 + 6 * 48];
        // Six indices per ring segment and per mark, 12 for the two axis bars, and 48 per box (4
        // corners x 4 triangles x 3): 432 + 216 + 12 + 288 = 948.
        int[] indices = new int[SIDE_COUNT * 6 + scaleCount * 6 + 12 + 6 * 48];

        // Square bounding the ring's inner circle: side 2R, with its low corner at the center
        // minus R on both axes.
        callback.onInnerTextureVerticesUpdate(outRound * 2, x - outRound, y - outRound);

        {
            //外环
            for (int i = 0; i < SIDE_COUNT; ++i) {
                // Each step adds π/36, so i = 18 lands at 90 degrees.
                double angle = i * PI * (1f / (SIDE_COUNT / 2f));
                float fx = (float) Math.cos(angle);
                float fy = (float) Math.sin(angle);

                // Two vertices per step: vertex 2i on the outer edge and 2i+1 on the inner edge.
                int indexV = i * 4;

                colorValues[indexV + 0] = x + fx * outSideRound;
                colorValues[indexV + 1] = y + fy * outSideRound;

                colorValues[indexV + 2] = x + fx * outRound;
                colorValues[indexV + 3] = y + fy * outRound;

                // Segment i-1 joins step i-1 to step i with two triangles. It can only be written
                // once both steps exist, hence the skip at i = 0.
                if (i != 0) {
                    int indexE = (i - 1) * 6;
                    indices[indexE + 0] = (i - 0) * 2;
                    indices[indexE + 1] = (i - 0) * 2 + 1;
                    indices[indexE + 2] = (i - 1) * 2;

                    indices[indexE + 3] = (i - 1) * 2;
                    indices[indexE + 4] = (i - 0) * 2 + 1;
                    indices[indexE + 5] = (i - 1) * 2 + 1;
                }

                // Slot 71 closes the ring by joining step 71 (vertices 142 and 143) back to step 0
                // (vertices 0 and 1); without it a 5-degree gap would remain.
                if (i == SIDE_COUNT - 1) {
                    int index1 = 0;
                    int index2 = SIDE_COUNT - 1;
                    indices[index2 * 6 + 0] = index1 * 2;
                    indices[index2 * 6 + 1] = index1 * 2 + 1;
                    indices[index2 * 6 + 2] = index2 * 2;

                    indices[index2 * 6 + 3] = index2 * 2;
                    indices[index2 * 6 + 4] = index1 * 2 + 1;
                    indices[index2 * 6 + 5] = index2 * 2 + 1;
                }
            }
        }

        //长刻线
        {
            // Index of the latest long mark. Trace: i = 0 is long; i = 1 and 2 give differences 1
            // and 2, which are not over 2, so they are short; i = 3 gives 3, so it is long and
            // becomes the new reference.
            int spaceLongScale = 0;
            for (int i = 0; i < scaleCount; ++i) {
                // Each step adds π/18, which is 10 degrees.
                double angle = i * PI * (1f / (scaleCount / 2f));
                float fx = (float) Math.cos(angle);
                float fy = (float) Math.sin(angle);

                float horizontalRoundX = x + fx * longScaleRound;
                float horizontalRoundY = y + fy * longScaleRound;
                float horizontalLength = mLineWidth * SHORT_SCALE_LENGTH_MULTIPLE + mLineWidth * 0.5f;
                // every third scale is a long one
                if (i == 0 || i - spaceLongScale > SHORT_SCALE_COUNT_MULTIPLE) {
                    spaceLongScale = i;
                    horizontalLength = mLineWidth * LONG_SCALE_LENGTH_MULTIPLE + mLineWidth * 0.5f;
                }

                // Half a line width along (-fy, fx), perpendicular to the ray, so each mark is a
                // bar one line width wide centred on its ray.
                float offsetX = mLineWidth * SCALE_WIDTH_MULTIPLE * 0.5f * fy;
                float offsetY = mLineWidth * SCALE_WIDTH_MULTIPLE * 0.5f * fx;

                // Marks start after the 288 ring floats; indexV / 2 is the vertex number 144 + 4i.
                int indexV = SIDE_COUNT * 4 + i * 8;
                colorValues[indexV + 0] = horizontalRoundX - offsetX;
                colorValues[indexV + 1] = horizontalRoundY + offsetY;
                colorValues[indexV + 2] = horizontalRoundX + offsetX;
                colorValues[indexV + 3] = horizontalRoundY - offsetY;

                // Inner pair: the outer pair moved toward the center by the mark length. With line
                // width 4 and radius 104, a long mark runs from radius 106 in to 88.
                colorValues[indexV + 4] = horizontalRoundX - offsetX - horizontalLength * fx;
                colorValues[indexV + 5] = horizontalRoundY + offsetY - horizontalLength * fy;
                colorValues[indexV + 6] = horizontalRoundX + offsetX - horizontalLength * fx;
                colorValues[indexV + 7] = horizontalRoundY - offsetY - horizontalLength * fy;

                int indexE = SIDE_COUNT * 6 + i * 6;
                // The quad is split into triangles (0,2,1) and (1,2,3) over the two outer and the
                // two inner vertices.
                indices[indexE + 0] = indexV / 2 + 0;
                indices[indexE + 1] = indexV / 2 + 2;
                indices[indexE + 2] = indexV / 2 + 1;
                indices[indexE + 3] = indexV / 2 + 1;
                indices[indexE + 4] = indexV / 2 + 2;
                indices[indexE + 5] = indexV / 2 + 3;

            }
        }

        //x,y轴
        {
            // Each bar runs from the ring midline on one side to the midline on the other, so it
            // reaches where the marks start but not the outer edge.
            float axisLength = outRound + mLineWidth * 0.5f;
            float halfAxisW = RECT_WIDTH_MULTIPLE * mLineWidth * AXIS_WIDTH_MULTIPLE / 2f;

            // The vertical bar's four corners come first, then the horizontal bar's at +8.
            int indexV = SIDE_COUNT * 4 + scaleCount * 8;
            colorValues[indexV + 0] = x - halfAxisW;
            colorValues[indexV + 1] = y - axisLength;
            colorValues[indexV + 2] = x + halfAxisW;
            colorValues[indexV + 3] = y - axisLength;
            colorValues[indexV + 4] = x - halfAxisW;
            colorValues[indexV + 5] = y + axisLength;
            colorValues[indexV + 6] = x + halfAxisW;
            colorValues[indexV + 7] = y + axisLength;

            colorValues[indexV + 8 + 0] = x - axisLength;
            colorValues[indexV + 8 + 1] = y - halfAxisW;
            colorValues[indexV + 8 + 2] = x + axisLength;
            colorValues[indexV + 8 + 3] = y - halfAxisW;
            colorValues[indexV + 8 + 4] = x - axisLength;
            colorValues[indexV + 8 + 5] = y + halfAxisW;
            colorValues[indexV + 8 + 6] = x + axisLength;
            colorValues[indexV + 8 + 7] = y + halfAxisW;

            // Same two-triangle pattern per bar, over vertices 288..291 and 292..295.
            int indexE = SIDE_COUNT * 6 + scaleCount * 6;
            indices[indexE + 0 * 3] = indexV / 2;
            indices[indexE + 0 * 3 + 1] = indexV / 2 + 2;
            indices[indexE + 0 * 3 + 2] = indexV / 2 + 1;

            indices[indexE + 1 * 3] = indexV / 2 + 1;
            indices[indexE + 1 * 3 + 1] = indexV / 2 + 2;
            indices[indexE + 1 * 3 + 2] = indexV / 2 + 3;

            indices[indexE + 2 * 3] = indexV / 2 + 4;
            indices[indexE + 2 * 3 + 1] = indexV / 2 + 6;
            indices[indexE + 2 * 3 + 2] = indexV / 2 + 5;

            indices[indexE + 3 * 3] = indexV / 2 + 5;
            indices[indexE + 3 * 3 + 1] = indexV / 2 + 6;
            indices[indexE + 3 * 3 + 2] = indexV / 2 + 7;
        }

        //数字(菱形)
        float d = outRound * RECT_INNER_R_SIZE_MULTIPLE;
        // d is the open inner square and diamSize the outer one, two line widths larger. With
        // radius 104 and line width 4: d = 14.71 and diamSize = 22.71.
        float diamSize = 2 * mLineWidth * RECT_WIDTH_MULTIPLE + d;
        for (int i = 0; i < 6; ++i) {
            // Boxes 0 and 3 sit at three quarters of the radius; the other four sit at 0.6.
            float h = (i == 0 || i == 3) ? 0.75f : 0.6f;
            // The angle equals 2π minus 2π·(i·RADIANS_60 + RADIANS_55). Box 0 lands at about 5.323
            // rad, and each later box is π/3 less, so the six are evenly spread.
            float radians = (2f - (i * RADIANS_60 + RADIANS_55) * 2f) * PI;
            // Box 0 with radius 100: cos 5.323 = 0.574 and sin 5.323 = -0.819, so its center is (x
            // + 43.0, y - 61.4).
            float cx = x + (float) Math.cos(radians) * h * outRound;
            float cy = y + (float) Math.sin(radians) * h * outRound;

            // Boxes follow the 16 axis floats, 48 floats each.
            int indexV = SIDE_COUNT * 4 + scaleCount * 8 + 16 + 48 * i;
            // Corner (-,-), with s = diamSize and offsets from (cx, cy): from the outer corner
            // (-s/2,-s/2) to (-s/2,-s/4), in to (-d/2,-s/4), (-d/2,-d/2), (-s/4,-d/2), and back
            // out to (-s/4,-s/2). With s = 22.71 and d = 14.71 this is an L-shaped bracket (s-d)/2
            // = 4 thick whose arms end s/4 from the center. The next six vertices are the (-,+)
            // corner.
            colorValues[indexV + 0] = cx - diamSize * 0.5f;
            colorValues[indexV + 1] = cy - diamSize * 0.5f;
            colorValues[indexV + 2] = cx - diamSize * 0.5f;
            colorValues[indexV + 3] = cy - diamSize * 0.25f;
            colorValues[indexV + 4] = cx - d * 0.5f;
            colorValues[indexV + 5] = cy - diamSize * 0.25f;
            colorValues[indexV + 6] = cx - d * 0.5f;
            colorValues[indexV + 7] = cy - d * 0.5f;
            colorValues[indexV + 8] = cx - diamSize * 0.25f;
            colorValues[indexV + 9] = cy - d * 0.5f;
            colorValues[indexV + 10] = cx - diamSize * 0.25f;
            colorValues[indexV + 11] = cy - diamSize * 0.5f;
            colorValues[indexV + 12] = cx - diamSize * 0.5f;
            colorValues[indexV + 13] = cy + diamSize * 0.5f;
            colorValues[indexV + 14] = cx - diamSize * 0.25f;
            colorValues[indexV + 15] = cy + diamSize * 0.5f;
            colorValues[indexV + 16] = cx - diamSize * 0.25f;
            colorValues[indexV + 17] = cy + d * 0.5f;
            colorValues[indexV + 18] = cx - d * 0.5f;
            colorValues[indexV + 19] = cy + d * 0.5f;
            colorValues[indexV + 20] = cx - d * 0.5f;
            colorValues[indexV + 21] = cy + diamSize * 0.25f;
            colorValues[indexV + 22] = cx - diamSize * 0.5f;
            colorValues[indexV + 23] = cy + diamSize * 0.25f;

            // Corner (+,+), the first corner mirrored. Like every corner it starts at its outer
            // corner, so the fan below has the same shape for all four.
            colorValues[indexV + 24] = cx + diamSize * 0.5f;
            colorValues[indexV + 25] = cy + diamSize * 0.5f;
            colorValues[indexV + 26] = cx + diamSize * 0.5f;
            colorValues[indexV + 27] = cy + diamSize * 0.25f;
            colorValues[indexV + 28] = cx + d * 0.5f;
            colorValues[indexV + 29] = cy + diamSize * 0.25f;
            colorValues[indexV + 30] = cx + d * 0.5f;
            colorValues[indexV + 31] = cy + d * 0.5f;
            colorValues[indexV + 32] = cx + diamSize * 0.25f;
            colorValues[indexV + 33] = cy + d * 0.5f;
            colorValues[indexV + 34] = cx + diamSize * 0.25f;
            colorValues[indexV + 35] = cy + diamSize * 0.5f;

            // Corner (+,-).
            colorValues[indexV + 36] = cx + diamSize * 0.5f;
            colorValues[indexV + 37] = cy - diamSize * 0.5f;
            colorValues[indexV + 38] = cx + diamSize * 0.25f;
            colorValues[indexV + 39] = cy - diamSize * 0.5f;
            colorValues[indexV + 40] = cx + diamSize * 0.25f;
            colorValues[indexV + 41] = cy - d * 0.5f;
            colorValues[indexV + 42] = cx + d * 0.5f;
            colorValues[indexV + 43] = cy - d * 0.5f;
            colorValues[indexV + 44] = cx + d * 0.5f;
            colorValues[indexV + 45] = cy - diamSize * 0.25f;
            colorValues[indexV + 46] = cx + diamSize * 0.5f;
            colorValues[indexV + 47] = cy - diamSize * 0.25f;

            // each corner is a fan of four triangles over six vertices
            int indexE = SIDE_COUNT * 6 + scaleCount * 6 + 12 + 48 * i;
            // Corner j owns vertices first..first+5 and index slots j*12..j*12+11. Triangle k is
            // (first, first+k+1, first+k+2), fanning out from the outer corner.
            for (int j = 0; j < 4; ++j) {
                int first = indexV / 2 + j * 6;
                for (int k = 0; k < 4; ++k) {
                    indices[indexE + j * 12 + k * 3] = first;
                    indices[indexE + j * 12 + k * 3 + 1] = first + k + 1;
                    indices[indexE + j * 12 + k * 3 + 2] = first + k + 2;
                }
            }

            // Text anchor for box i: height s/3, x one line width past the box's +x edge (float 24
            // is that corner's x), and y the +y edge less s/6.
            callback.onTextVerticesUpdate(i, diamSize * 0.33334f,
                    colorValues[indexV + 24] + mLineWidth * RECT_TEXT_MARGIN_MULTIPLE,
                    colorValues[indexV + 25] - diamSize * (1f / 6f));
        }


        //肤色线
        float loff = outRound + 0.5f + mLineWidth;
        // Fixed angle, read as radians by Math.cos and Math.sin. Only the radius and the line
        // width move the skin line.
        double degrees = 3.961897611618042;
        float degreeX = (float) Math.cos(degrees);
        float degreeY = (float) Math.sin(degrees);
        // The line starts on the ring midline at that angle.
        float xx = x + longScaleRound * degreeX;
        float yy = y + longScaleRound * degreeY;
        // Half-width perpendicular offsets, built the same way as for the marks.
        float loffx = (mLineWidth * SKIN_LINE_WIDTH_MULTIPLE) * degreeY * 0.5f;
        float loffy = (mLineWidth * SKIN_LINE_WIDTH_MULTIPLE) * degreeX * 0.5f;

        // loff = R + 0.5 + lineWidth, which is longer than the distance from the start point to
        // the center. With line width 4 and radius 104, the line starts at 106 and runs 108.5
        // inward, ending 2.5 past the center.
        float offx = loff * degreeX;
        float offy = loff * degreeY;

        float[] colorLines = new float[8];
        colorLines[0] = xx - loffx;
        colorLines[1] = yy + loffy;
        colorLines[2] = xx + loffx;
        colorLines[3] = yy - loffy;
        colorLines[4] = xx - loffx - offx;
        colorLines[5] = yy + loffy - offy;
        colorLines[6] = xx + loffx - offx;
        colorLines[7] = yy - loffy - offy;
        // Same two-triangle quad pattern as the marks, numbered within this four-vertex array.
        int[] idLines = {0,2,1,1,2,3};

        callback.onSkinLineVerticesLoad(colorLines, idLines);
        // Both arrays are created fresh in this call.
        callback.onDialVerticesLoad(colorValues, indices);

    }

    /**
     * Repeats the vertex math of loadVertexArray into a fresh array of the same length and layout,
     * but sends no indices. The index arrays from an earlier load are what pair with these
     * vertices. Any change to one method's geometry or offsets has to be made in the other too.
     */
    public void refreshVertexArray(RefreshVertexArrayCallback callback) {

        // Nothing happens, not even the callbacks, unless isDirty() is true; this method does not
        // reset that state.
        if (isDirty()) {

            float x = getRawX() + rectWidth * 0.5f;
            float y = getRawY() + rectHeight * 0.5f;
            float outRound = getDialRadius();
            float outSideRound = getDialRadius() + mLineWidth;
            float longScaleRound = getDialRadius() + (mLineWidth) * 0.5f;
            int scaleCount = LONG_SCALE_COUNT + SHORT_SCALE_COUNT;

            // 880 floats, the same offsets as in loadVertexArray.
            float[] colorValues = new float[SIDE_COUNT * 4 + scaleCount * 8 + 16 + 6 * 48];

            callback.onInnerTextureVerticesUpdate(outRound * 2, x - outRound, y - outRound);

            {
                //外环
                for (int i = 0; i < SIDE_COUNT; ++i) {
                    double angle = i * PI * (1f / (SIDE_COUNT / 2f));
                    float fx = (float) Math.cos(angle);
                    float fy = (float) Math.sin(angle);

                    int indexV = i * 4;

                    colorValues[indexV + 0] = x + fx * outSideRound;
                    colorValues[indexV + 1] = y + fy * outSideRound;

                    colorValues[indexV + 2] = x + fx * outRound;
                    colorValues[indexV + 3] = y + fy * outRound;
                }
            }

            //长刻线
            {
                int spaceLongScale = 0;
                for (int i = 0; i < scaleCount; ++i) {
                    double angle = i * PI * (1f / (scaleCount / 2f));
                    float fx = (float) Math.cos(angle);
                    float fy = (float) Math.sin(angle);

                    float horizontalRoundX = x + fx * longScaleRound;
                    float horizontalRoundY = y + fy * longScaleRound;
                    float horizontalLength = mLineWidth * SHORT_SCALE_LENGTH_MULTIPLE + mLineWidth * 0.5f;
                    // every third scale is a long one
                    if (i == 0 || i - spaceLongScale > SHORT_SCALE_COUNT_MULTIPLE) {
                        spaceLongScale = i;
                        horizontalLength = mLineWidth * LONG_SCALE_LENGTH_MULTIPLE + mLineWidth * 0.5f;
                    }

                    float offsetX = mLineWidth * SCALE_WIDTH_MULTIPLE * 0.5f * fy;
                    float offsetY = mLineWidth * SCALE_WIDTH_MULTIPLE * 0.5f * fx;

                    int indexV = SIDE_COUNT * 4 + i * 8;
                    colorValues[indexV + 0] = horizontalRoundX - offsetX;
                    colorValues[indexV + 1] = horizontalRoundY + offsetY;

                    colorValues[indexV + 2] = horizontalRoundX + offsetX;
                    colorValues[indexV + 3] = horizontalRoundY - offsetY;

                    colorValues[indexV + 4] = horizontalRoundX - offsetX - horizontalLength * fx;
                    colorValues[indexV + 5] = horizontalRoundY + offsetY - horizontalLength * fy;

                    colorValues[indexV + 6] = horizontalRoundX + offsetX - horizontalLength * fx;
                    colorValues[indexV + 7] = horizontalRoundY - offsetY - horizontalLength * fy;

                }
            }


            //x,y轴
            {
                float axisLength = outRound + mLineWidth * 0.5f;
                float halfAxisW = RECT_WIDTH_MULTIPLE * mLineWidth * AXIS_WIDTH_MULTIPLE / 2f;

                int indexV = SIDE_COUNT * 4 + scaleCount * 8;
                colorValues[indexV + 0] = x - halfAxisW;
                colorValues[indexV + 1] = y - axisLength;

                colorValues[indexV + 2] = x + halfAxisW;
                colorValues[indexV + 3] = y - axisLength;

                colorValues[indexV + 4] = x - halfAxisW;
                colorValues[indexV + 5] = y + axisLength;

                colorValues[indexV + 6] = x + halfAxisW;
                colorValues[indexV + 7] = y + axisLength;

                colorValues[indexV + 8 + 0] = x - axisLength;
                colorValues[indexV + 8 + 1] = y - halfAxisW;

                colorValues[indexV + 8 + 2] = x + axisLength;
                colorValues[indexV + 8 + 3] = y - halfAxisW;

                colorValues[indexV + 8 + 4] = x - axisLength;
                colorValues[indexV + 8 + 5] = y + halfAxisW;

                colorValues[indexV + 8 + 6] = x + axisLength;
                colorValues[indexV + 8 + 7] = y + halfAxisW;
            }

            //数字
            float d = outRound * RECT_INNER_R_SIZE_MULTIPLE;
            float diamSize = 2 * mLineWidth * RECT_WIDTH_MULTIPLE + d;
            for (int i = 0; i < 6; ++i) {
                float h = (i == 0 || i == 3) ? 0.75f : 0.6f;
                float radians = (2f - (i * RADIANS_60 + RADIANS_55) * 2f) * PI;
                float cx = x + (float) Math.cos(radians) * h * outRound;
                float cy = y + (float) Math.sin(radians) * h * outRound;

                int indexV = SIDE_COUNT * 4 + scaleCount * 8 + 16 + 48 * i;
                colorValues[indexV + 0] = cx - diamSize * 0.5f;
                colorValues[indexV + 1] = cy - diamSize * 0.5f;
                colorValues[indexV + 2] = cx - diamSize * 0.5f;
                colorValues[indexV + 3] = cy - diamSize * 0.25f;
                colorValues[indexV + 4] = cx - d * 0.5f;
                colorValues[indexV + 5] = cy - diamSize * 0.25f;
                colorValues[indexV + 6] = cx - d * 0.5f;
                colorValues[indexV + 7] = cy - d * 0.5f;
                colorValues[indexV + 8] = cx - diamSize * 0.25f;
                colorValues[indexV + 9] = cy - d * 0.5f;
                colorValues[indexV + 10] = cx - diamSize * 0.25f;
                colorValues[indexV + 11] = cy - diamSize * 0.5f;
                colorValues[indexV + 12] = cx - diamSize * 0.5f;
                colorValues[indexV + 13] = cy + diamSize * 0.5f;
                colorValues[indexV + 14] = cx - diamSize * 0.25f;
                colorValues[indexV + 15] = cy + diamSize * 0.5f;
                colorValues[indexV + 16] = cx - diamSize * 0.25f;
                colorValues[indexV + 17] = cy + d * 0.5f;
                colorValues[indexV + 18] = cx - d * 0.5f;
                colorValues[indexV + 19] = cy + d * 0.5f;
                colorValues[indexV + 20] = cx - d * 0.5f;
                colorValues[indexV + 21] = cy + diamSize * 0.25f;
                colorValues[indexV + 22] = cx - diamSize * 0.5f;
                colorValues[indexV + 23] = cy + diamSize * 0.25f;
                colorValues[indexV + 24] = cx + diamSize * 0.5f;
                colorValues[indexV + 25] = cy + diamSize * 0.5f;
                colorValues[indexV + 26] = cx + diamSize * 0.5f;
                colorValues[indexV + 27] = cy + diamSize * 0.25f;
                colorValues[indexV + 28] = cx + d * 0.5f;
                colorValues[indexV + 29] = cy + diamSize * 0.25f;
                colorValues[indexV + 30] = cx + d * 0.5f;
                colorValues[indexV + 31] = cy + d * 0.5f;
                colorValues[indexV + 32] = cx + diamSize * 0.25f;
                colorValues[indexV + 33] = cy + d * 0.5f;
                colorValues[indexV + 34] = cx + diamSize * 0.25f;
                colorValues[indexV + 35] = cy + diamSize * 0.5f;
                colorValues[indexV + 36] = cx + diamSize * 0.5f;
                colorValues[indexV + 37] = cy - diamSize * 0.5f;
                colorValues[indexV + 38] = cx + diamSize * 0.25f;
                colorValues[indexV + 39] = cy - diamSize * 0.5f;
                colorValues[indexV + 40] = cx + diamSize * 0.25f;
                colorValues[indexV + 41] = cy - d * 0.5f;
                colorValues[indexV + 42] = cx + d * 0.5f;
                colorValues[indexV + 43] = cy - d * 0.5f;
                colorValues[indexV + 44] = cx + d * 0.5f;
                colorValues[indexV + 45] = cy - diamSize * 0.25f;
                colorValues[indexV + 46] = cx + diamSize * 0.5f;
                colorValues[indexV + 47] = cy - diamSize * 0.25f;

                callback.onTextVerticesUpdate(i, diamSize * 0.33334f,
                        colorValues[indexV + 24] + mLineWidth * RECT_TEXT_MARGIN_MULTIPLE,
                        colorValues[indexV + 25] - diamSize * (1f / 6f));
            }


            //肤色线
            float loff = outRound + 0.5f + mLineWidth;
            double degrees = 3.961897611618042;
            float degreeX = (float) Math.cos(degrees);
            float degreeY = (float) Math.sin(degrees);
            float xx = x + longScaleRound * degreeX;
            float yy = y + longScaleRound * degreeY;
            float loffx = (mLineWidth * SKIN_LINE_WIDTH_MULTIPLE) * degreeY * 0.5f;
            float loffy = (mLineWidth * SKIN_LINE_WIDTH_MULTIPLE) * degreeX * 0.5f;

            float offx = loff * degreeX;
            float offy = loff * degreeY;

            float[] colorLines = new float[8];
            colorLines[0] = xx - loffx;
            colorLines[1] = yy + loffy;
            colorLines[2] = xx + loffx;
            colorLines[3] = yy - loffy;
            colorLines[4] = xx - loffx - offx;
            colorLines[5] = yy + loffy - offy;
            colorLines[6] = xx + loffx - offx;
            colorLines[7] = yy - loffy - offy;

            callback.onSkinLineVerticesRefreshed(colorLines);
            // Same callback order as loadVertexArray: skin line, then dial.
            callback.onDialVerticesRefreshed(colorValues);

        }

    }


    /**
     * Calls shared by both paths. Each call sends the inner square first, then the six text
     * anchors with index 0..5.
     */
    public interface InnerWidgetUpdateCallback {
        void onInnerTextureVerticesUpdate(float diam, float minX, float minY);

        /**
         * height is the text height; maxX and minY receive the anchor coordinates computed at the
         * call.
         */
        void onTextVerticesUpdate(int index, float height, float maxX, float minY);
    }

    /**
     * Receives whole arrays: the 880 dial floats with their 948 indices, and the four-vertex skin
     * line with its six indices.
     */
    public interface LoadVertexArrayCallback extends InnerWidgetUpdateCallback {
        void onDialVerticesLoad(float[] vertices, int[] indices);

        void onSkinLineVerticesLoad(float[] vertices, int[] indices);
    }

    /**
     * Receives only new vertex positions, in the layout set by the load call.
     */
    public interface RefreshVertexArrayCallback extends InnerWidgetUpdateCallback {
        void onDialVerticesRefreshed(float[] vertices);

        void onSkinLineVerticesRefreshed(float[] vertices);

    }


}
