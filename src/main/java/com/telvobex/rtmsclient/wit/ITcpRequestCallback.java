/*
 * Result callback for one request-reply exchange; onFailed gets either these codes or a TcpClient
 * onError code.
 */
package com.telvobex.rtmsclient.wit;

public interface ITcpRequestCallback {
    public static final int ERROR_CODE_CONNECTION_TIMED_OUT = 100;
    public static final int ERROR_CODE_PARSING_DATA_EXCEPTION = 101;
    public static final int ERROR_CODE_SEND_DATA_FAILED = 102;

    void onSuccess(byte[] values);

    void onFailed(int errorCode);
}
