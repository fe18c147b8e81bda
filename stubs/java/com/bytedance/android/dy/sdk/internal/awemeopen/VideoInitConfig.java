package com.bytedance.android.dy.sdk.internal.awemeopen;

/**
 * Stand-in for the Douyin open SDK's VideoInitConfig, a part of its short-video service, which
 * the stand-in does not serve: only the type that DouYinSDK names.
 */
public class VideoInitConfig {
}
