package com.telvobex.guiframework;

/**
 * Constants shared by the widgets and offscreens.
 */
public class GuiConstant {

    /**
     * Two triangles over a quad whose corners are listed top-left, top-right, bottom-left,
     * bottom-right; drawn as GL_UNSIGNED_INT.
     */
    public static final int[] RECT_DRAW_INDICES = new int[]{0, 1, 2, 1, 3, 2};

    /**
     * One zero count for each of the 256 levels of a histogram.
     */
    public static final int[] EMPTY_HISTOGRAM = new int[256];
}
