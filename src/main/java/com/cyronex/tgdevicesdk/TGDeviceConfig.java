package com.cyronex.tgdevicesdk;

/**
 * Frame constants of the device protocol. FrameModel reads the head as 4 ASCII bytes and the tail
 * as 5, so the strings keep those lengths.
 */
public class TGDeviceConfig {
    public static final String FrameHeadStr = "TGHD";
    public static final String FrameTailStr = "TGEND";
    /** seconds a sent frame waits for its answer */
    public static final float normalFrameTimeOut = 1.0f;
    /** seconds between two sends of a frame */
    public static final float normalFrameDelayTime = 0.05f;
}
