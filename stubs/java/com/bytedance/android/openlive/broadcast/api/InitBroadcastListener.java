package com.bytedance.android.openlive.broadcast.api;

import com.bytedance.android.dy.sdk.DYSdkError;

/**
 * Stand-in for the Douyin open-live SDK's InitBroadcastListener: the result of the broadcast
 * service's init.
 */
public interface InitBroadcastListener {
    void onInitSuccess();

    void onInitFailure(DYSdkError error);
}
