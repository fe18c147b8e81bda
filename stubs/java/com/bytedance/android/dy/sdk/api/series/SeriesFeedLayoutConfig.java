package com.bytedance.android.dy.sdk.api.series;

/**
 * Stand-in for the Douyin open SDK's SeriesFeedLayoutConfig, a part of its short-video service, which
 * the stand-in does not serve: only the type that DouYinSDK names.
 */
public class SeriesFeedLayoutConfig {
}
