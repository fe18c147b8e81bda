/*
 * Shared rendering constants: expected 1920x1080 input, offscreen queue and filter names,
 * screenshot naming, scope sizes and channel bit flags.
 */
package com.telvobex.renderextension;

public class DisplayConfig
{

	public static final int EXPECT_INPUT_WIDTH = 1920;
	public static final int EXPECT_INPUT_HEIGHT = 1080;

	public static final String INPUT_OFFSCREEN_RENDER_QUEUE = "InputFilter";
	public static final String INPUT_LIMITED_COLOR_FILTER = "InputFilter-Limited";
	public static final String INPUT_LUT_FILTER = "InputFilter-Lut";
	public static final String INPUT_CDL_FILTER = "InputFilter-Cdl";

	public static final String SCREENSHOT_FOLDER = "CineView2";
	/**
	 * Has one %s placeholder for a format call to fill.
	 */
	public static final String SCREENSHOT_FILENAME_TEMPLATE = "CineView2_%s.png";

	public static final String SURFACE_TEXTURE_NAME = "CineViewWindow_Origin_Input";


	public static final float EXPECT_COORD_SYSTEM_TEXT_SIZE = 20.0f;
	/**
	 * 480x270 keeps the 16:9 shape of the 1920x1080 input at a quarter of its width.
	 */
	public static final int EXPECT_COORD_SYSTEM_WIDTH = 480;
	public static final int EXPECT_COORD_SYSTEM_HEIGHT = 270;
	public static final int EXPECT_COORD_SYSTEM_AXIS_WIDTH = 4;
	public static final int EXPECT_VECTOR_DIAM = 480;


	/**
	 * Single-bit flags combined with OR; 0x01|0x02|0x10 gives 0x13, gray and red channels shown
	 * separately.
	 */
	public static final int GRAY_PLANE = 0x01;
	public static final int RED_PLANE = 0x02;
	public static final int GREEN_PLANE = 0x04;
	public static final int BLUE_PLANE = 0x08;
	public static final int SEPARATE_DISPLAY = 0x10;
}
