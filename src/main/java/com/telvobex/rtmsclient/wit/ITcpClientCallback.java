/*
 * Callback for TcpClient lifecycle events; the int constants are the codes passed to onError, one
 * for each failure point in the connect and receive steps.
 */
package com.telvobex.rtmsclient.wit;

public interface ITcpClientCallback {
    public static final int UNKNOWN = -1;
    public static final int CONNECT_HAS_BEEN_EXISTED = 1;
    public static final int CREATE_CONNECTION_FAILED = 2;
    public static final int SELECT_CONNECT_FAILED = 3;
    public static final int WAIT_CONNECT_FAILED = 4;
    public static final int CONNECT_FAILED = 5;
    public static final int WAIT_DATA_FAILED = 6;
    public static final int SELECT_DATA_FAILED = 7;
    public static final int CLOSE_BY_SERVER = 8;

    void onConnecting();

    void onConnected();

    void onDisconnected();

    /**
     * Gets one socket read at a time, at most 1024 bytes each.
     */
    void onDataRecv(byte[] data);

    void onError(int code, String msg);


}
