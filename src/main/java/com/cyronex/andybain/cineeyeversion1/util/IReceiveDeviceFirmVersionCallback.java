/*
 * Delivers a received device firmware version string, or a failure.
 */
package com.cyronex.andybain.cineeyeversion1.util;

public interface IReceiveDeviceFirmVersionCallback {
    void onReceive(String version);
    void onFailure();
}
