/*
 * Names FrameIo operations; AUTH is its single constant.
 */
package com.telvobex.uvctransmission.baseproject.frameio;

public enum FrameIoOperate {
    AUTH,
}
