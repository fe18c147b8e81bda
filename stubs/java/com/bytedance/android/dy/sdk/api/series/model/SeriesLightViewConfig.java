package com.bytedance.android.dy.sdk.api.series.model;

/**
 * Stand-in for the Douyin open SDK's SeriesLightViewConfig, a part of its short-video service, which
 * the stand-in does not serve: only the type that DouYinSDK names.
 */
public class SeriesLightViewConfig {
}
