package com.bytedance.android.openlive.broadcast.api;

/**
 * Stand-in for the Douyin open-live SDK's AccountAuthCallback: the result of a login.
 */
public interface AccountAuthCallback {
    void onSuccess();

    void onFailed(int errorCode, String message);
}
