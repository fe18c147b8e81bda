package com.serenegiant.usb;

import java.nio.ByteBuffer;

/**
 * Stand-in for the UVCCamera library's IFrameCallback (of the fork the project uses, which also
 * carries the camera's audio): where an opened camera hands its frames.
 */
public interface IFrameCallback {
    void onAudioFrame(ByteBuffer data);

    void onVideoFrame(ByteBuffer data, long presentationTimeNanos);

    /** The clock the camera stamps its frames with, in milliseconds. */
    long getSystemTimestampMills();
}
