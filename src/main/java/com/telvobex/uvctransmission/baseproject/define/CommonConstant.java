/*
 * Compile-time constants shared across the app: a key name, three build flags, paired _ZH and _EN
 * web addresses for tutorial, manual, feedback, legal and about pages, and a local config key.
 */
package com.telvobex.uvctransmission.baseproject.define;

public class CommonConstant {
    /**
     * This is key text: any store that uses it loses its saved values if the text changes.
     */
    public static final String CURRENT_PRODUCT = "current_product";
    /**
     * These static final primitives are inlined into every class that reads them, and branches on
     * them are dropped at compile time, so changing one means rebuilding those classes.
     */
    public static final boolean IsPublishInChina = true;
    public static final boolean SHOW_FFMPEG_CONNECT_STATUS_FLAG = true;
    public static final boolean DEBUG_MAX_DECODE_60_TEST = false;

    /**
     * The addresses come in _ZH and _EN pairs, and some _EN entries share one value, e.g.
     * URI_TUTORIAL_WIT04_EN and URI_TUTORIAL_UIT02_EN. String literals like these are also inlined
     * into callers, so an edit reaches other classes only when they are recompiled.
     */
    public static final String URI_OFFICIAL_WEBSITE_ZH = "https://vendor-cn.example/";
    public static final String URI_OFFICIAL_WEBSITE_EN = "https://vendor.example/";
    public static final String URI_TUTORIAL_WIT04_ZH = "https://www.bilibili.com/video/BV1HY4y1A731/?spm_id_from=333.1387.search.video_card.click&vd_source=03c0fb856a01e964a867045497670dd6";
    public static final String URI_TUTORIAL_WIT04_EN = "https://www.youtube.com/c/ExampleVendor/featured";
    public static final String URI_TUTORIAL_WIT07_ZH = "https://www.bilibili.com/video/BV15GbcedEzc/?spm_id_from=333.1387.upload.video_card.click&vd_source=03c0fb856a01e964a867045497670dd6";
    public static final String URI_TUTORIAL_WIT07_EN = "https://www.youtube.com/watch?v=4p8S833_S6c";
    public static final String URI_TUTORIAL_WIT08_ZH = "https://www.bilibili.com/video/BV1Qm42137P8/?spm_id_from=333.1387.upload.video_card.click&vd_source=03c0fb856a01e964a867045497670dd6";
    public static final String URI_TUTORIAL_WIT08_EN = "https://www.youtube.com/watch?v=i-ToE0wuFxg";
    public static final String URI_TUTORIAL_UIT02_ZH = "https://www.bilibili.com/video/BV1jD4y1W7dQ?spm_id_from=333.788.recommend_more_video.0&vd_source=03c0fb856a01e964a867045497670dd6";
    public static final String URI_TUTORIAL_UIT02_EN = "https://www.youtube.com/c/ExampleVendor/featured";
    public static final String URI_TUTORIAL_UIT03_ZH = "https://space.bilibili.com/354506166/lists/2948293?type=season";
    public static final String URI_TUTORIAL_UIT03_EN = "https://www.youtube.com/watch?v=WmedKbZ-s_0";
    public static final String URI_TUTORIAL_UIT04_ZH = "https://www.bilibili.com/video/BV1FD42157s9/?spm_id_from=333.1387.collection.video_card.click&vd_source=8fd110298f52f4776047d48da410536a";
    public static final String URI_TUTORIAL_UIT04_EN = "https://www.youtube.com/watch?v=gEsq3tZGqps";
    public static final String URI_MANUAL_EN = "https://vendor.example/download-center/";
    public static final String URI_MANUAL_ZH = "https://vendor-cn.example/downloads";
    public static final String URI_FEEDBACK_EN = "https://vendor.example/contact/";
    public static final String URI_FEEDBACK_ZH = "https://vendor-cn.example/contact/";
    public static final String URI_PROTOCOL_ZH = "https://vendor-cn.example/user-agreement/";
    public static final String URI_PROTOCOL_EN = "https://vendor.example/software-terms-of-use/";
    public static final String URI_PRIVACY_ZH = "https://vendor-cn.example/privacy-policy/";
    public static final String URI_PRIVACY_EN = "https://vendor.example/privacy-policy/";
    public static final String URI_ABOUT_US_ZH = "https://vendor-cn.example/about";
    public static final String URI_ABOUT_US_EN = "https://vendor.example/about/";

    //local config
    public static final String FIRST_LAUNCH_APP = "first_launch_app";
}
