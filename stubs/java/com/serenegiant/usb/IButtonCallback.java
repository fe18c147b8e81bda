package com.serenegiant.usb;

/**
 * Stand-in for the UVCCamera library's IButtonCallback: presses of the camera's still-image
 * button.
 */
public interface IButtonCallback {
    void onButton(int button, int state);
}
