package com.bytedance.android.dy.sdk;

/**
 * Stand-in for the Douyin open SDK's InitLiveListener: the result of the live-room part's init.
 */
public interface InitLiveListener {
    void onSuccess();

    void onError(DYSdkError error);
}
