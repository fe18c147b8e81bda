/*
 * Events that RtmpClient raises; each failure carries the native error message as the reason.
 */
package com.telvobex.livepush;

public interface IRtmpClientStatusCallback {
    void onPrepared();
    void onPrepareFailed(String reason);
    void onConnected();
    void onConnectFailed(String reason);
    void onDisConnected();
    void onSendDataFailed(String reason);
}
