package com.telvobex.recoder.usbcameralivestreamvideo.livestream;

/**
 * RTMP connection callback interface.
 */
public interface IRtmpConnectionCallback {


    /**
     * Success callback.
     */
    void onSuccess();

    /**
     * Failed callback.
     *
     * @param code the code
     * @param msg  the msg
     * @param arg  the arg
     */
    void onFailed(int code, String msg, int[] arg);

}
