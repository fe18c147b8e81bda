package com.bytedance.android.dy.sdk.api.card;

/**
 * Stand-in for the Douyin open SDK's IVideoStdCard, a part of its short-video service, which
 * the stand-in does not serve: only the type that DouYinSDK names.
 */
public interface IVideoStdCard {
}
