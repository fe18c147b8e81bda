/*
 * Reports a network change result: device success, service success given a ConnectivityManager, or
 * failure.
 */
package com.cyronex.andybain.cineeyeversion1.util;

import android.net.ConnectivityManager;

import java.io.IOException;

public interface IChangeInternetForWifiCallback {
    void onDeviceVersionSuccess();
    void onServiceVersionSuccess(ConnectivityManager connectivityManager) throws IOException;
    void onFailure();
}
