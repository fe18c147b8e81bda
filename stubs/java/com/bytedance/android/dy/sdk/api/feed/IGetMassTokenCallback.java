package com.bytedance.android.dy.sdk.api.feed;

/**
 * Stand-in for the Douyin open SDK's IGetMassTokenCallback, a part of its short-video service, which
 * the stand-in does not serve: only the type that DouYinSDK names.
 */
public interface IGetMassTokenCallback {
}
