package com.serenegiant.usb;

/**
 * Stand-in for the UVCCamera library's Size: one preview size a camera offers.
 */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
