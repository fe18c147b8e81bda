package com.cyronex.andybain.cineeyeversion1;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The phone's Wi-Fi as the CineEye3 client sees it: the gateway of the joined network is the
 * transmitter.
 */
public class WifiClass {

    public interface DelayedCallback {
        void onCallback();
    }

    private static WifiClass instance;

    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WifiClass(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiClass shareInstance(Activity activity) {
        if (instance == null) {
            instance = new WifiClass(activity);
        }
        return instance;
    }

    /**
     * Runs the callback on the main thread after the given number of seconds.
     */
    public void addDelayedCallback(final DelayedCallback callback, int delaySeconds) {
        handler.postDelayed(callback::onCallback, delaySeconds * 1000L);
    }

    /**
     * The gateway's IPv4 address in dotted form, or null when no Wi-Fi network is joined.
     */
    public String getGatewayIp() {
        if (wifiManager == null) {
            return null;
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return null;
        }
        int ip = dhcpInfo.gateway;
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }
}
