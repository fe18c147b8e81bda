/*
 * Gives Robolectric's ConnectivityManager shadow one connected Wi-Fi network, then separately
 * fires onAvailable on the registered callbacks. The split lets connectWifi run before the code
 * under test registers its callbacks, and announce run after.
 */
package com.telvobex.rtmsclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Test helper: gives Robolectric's ConnectivityManager a connected Wi-Fi network, as the phone
 * joined to a transmitter's access point has, and tells the registered callbacks about it.
 */
public final class WifiNetworks {
    private WifiNetworks() {
    }

    public static Network connectWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(100);
        // Both the detailed and the coarse state are CONNECTED, with type TYPE_WIFI and
        // availability true.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).addNetwork(network, info);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // The capabilities carry TRANSPORT_WIFI, so code that checks transports, not only the
        // NetworkInfo type, sees Wi-Fi.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        return network;
    }

    public static void announce(Context context, Network network) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only callbacks registered when announce runs are told; one registered later never hears
        // about this network.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
    }
}
