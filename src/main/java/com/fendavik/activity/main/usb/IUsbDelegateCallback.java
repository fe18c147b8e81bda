/*
 * Receives USBDelegate's UVC audio and video buffers, connect and disconnect events, and errors
 * tagged with its negative ERROR_ codes.
 */
package com.fendavik.activity.main.usb;

import java.nio.ByteBuffer;

/**
 * 接收来自于UVC Camera的错误事件
 */
public interface IUsbDelegateCallback {
    /**
     * 由UVC Camera设备，调用以收到音频数据
     * @param audioData 由UVC音频驱动填充的采样数据
     */
    void onAudioFrame(ByteBuffer audioData);

    void requestEnqueueVideoCaptureData(ByteBuffer uvcFrame, long timestamp);

    void onError(int error, Exception reason);

    void onUvcConnected();

    void onUvcDisconnected();
}
