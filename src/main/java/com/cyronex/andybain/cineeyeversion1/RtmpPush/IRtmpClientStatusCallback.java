/*
 * Receives RtmpClient status events as success and failure pairs for prepare, connect and stream
 * configuration, plus disconnect and send-failure notices.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

public interface IRtmpClientStatusCallback {

    void onConnected();
    void onConnectFailed(String msg, int code);


    void onPrepared();
    void onPrepareFailed(String msg, int code);

    void onConfigured();
    void onConfigFailed(String msg, int code);


    void onDisConnected();
    void onSendDataFailed(String msg, int code);

}
