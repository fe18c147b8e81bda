/*
 * String keys naming render actions, grouped into screenshot, colour filters and their thresholds,
 * overlays, deformation correction, monitor scopes with their resize actions, and overlay, mirror
 * and rotation settings, plus negative int codes for screenshot failures.
 */
package com.telvobex.renderextension;

/**
 * 动作名称及抓图错误码常量
 */
public class ActionConfig
{
	public static final int ACTION_CODE = 17;

	//常量抓图相关错误码
	public static final int SAVE_SCREENSHOT_ERROR = -2;
	public static final int TAKE_SCREENSHOT_ERROR = -1;

	//记录相关(单独处理)
	public static final String SCREENSHOT = "screenshot";

	//滤镜参数配置
	public static final String LUT_FILTER = "lut_filter";
	public static final String CDL_FILTER = "cdl_filter";
	/**
	 * The key text is color_region, not color_range, so anything matching on the string must use
	 * this value rather than the constant's name.
	 */
	public static final String COLOR_RANGE = "color_region";
	public static final String GRAY_PLANE = "gray_plane";
	public static final String TARGET_PLANE = "target_plane";
	public static final String ZEBRA_FILTER = "zebra_filter";
	public static final String ZEBRA_CHANGE_THRESHOLD = "zebra_change_threshold";
	public static final String GRAY_GRADIENT = "gray_gradient";
	public static final String SOBEL_FILTER = "sobel_filter";
	public static final String SOBEL_CHANGE_THRESHOLD = "sobel_change_threshold";
	public static final String SOBEL_CHANGE_COLOR = "sobel_change_color";

	//叠加特效配置
	public static final String CENTER_MARK = "center_mark";
	public static final String SAFE_ZONE = "safe_zone";
	public static final String RATE_ZONE = "rate_zone";
	public static final String NINE_GRID = "nine_grid";
	/**
	 * The constant is named for a single plane but its text is target_plane_change_color, sharing
	 * the target_plane prefix.
	 */
	public static final String SINGLE_PLANE_CHANGE_COLOR = "target_plane_change_color";


	//扭曲矫正
	public static final String DEFORMATION = "deformation";

	//监视模式
	public static final String HISTOGRAM = "histogram";
	/**
	 * Each monitor key has a matching resize key, but vector_scope pairs with vector_resize, whose
	 * prefix differs.
	 */
	public static final String HISTOGRAM_RESIZE = "histogram_resize";
	public static final String WAVE = "wave";
	public static final String WAVE_RESIZE = "wave_resize";
	public static final String VECTOR = "vector_scope";
	public static final String VECTOR_RESIZE = "vector_resize";

	public static final String OVERLAY = "overlay";
	public static final String OVERLAY_ALPHA = "overlay_alpha";
	public static final String MIRROR  = "mirror";
	public static final String ROTATION = "rotation";
}
