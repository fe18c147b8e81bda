package com.bytedance.android.dy.sdk.api;

import com.bytedance.android.dy.sdk.DYSdkError;

/**
 * Stand-in for the Douyin open SDK's InitializeListener. Its callers implement one of two pairs
 * (onInitializeSuccess / onInitializeFail for the SDK's init, onSuccess / onError for the
 * short-video init), so every method has an empty default and the stand-in calls the pair that
 * belongs to the init that ended.
 */
public interface InitializeListener {
    default void onInitializeSuccess() {
    }

    default void onInitializeFail(int errorCode) {
    }

    default void onSuccess() {
    }

    default void onError(DYSdkError error) {
    }
}
