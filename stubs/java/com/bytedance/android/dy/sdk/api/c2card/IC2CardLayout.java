package com.bytedance.android.dy.sdk.api.c2card;

/**
 * Stand-in for the Douyin open SDK's IC2CardLayout, a part of its short-video service, which
 * the stand-in does not serve: only the type that DouYinSDK names.
 */
public interface IC2CardLayout {
}
