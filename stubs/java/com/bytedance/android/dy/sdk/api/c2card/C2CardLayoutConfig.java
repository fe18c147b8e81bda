package com.bytedance.android.dy.sdk.api.c2card;

/**
 * Stand-in for the Douyin open SDK's C2CardLayoutConfig, a part of its short-video service, which
 * the stand-in does not serve: only the type that DouYinSDK names.
 */
public class C2CardLayoutConfig {
}
