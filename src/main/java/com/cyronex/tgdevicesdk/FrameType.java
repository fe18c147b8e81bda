package com.cyronex.tgdevicesdk;

/**
 * State of a FrameModel: built for sending, received and verified, partly received, or not a frame.
 */
public enum FrameType {
    FrameNoneType,
    FrameSendType,
    FrameRecvType,
    FrameNotComplete
}
