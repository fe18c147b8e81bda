package com.serenegiant.usb;

import java.nio.ByteBuffer;

/**
 * Stand-in for the UVCCamera library's IStatusCallback: the camera's status interrupts.
 */
public interface IStatusCallback {
    void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data);
}
