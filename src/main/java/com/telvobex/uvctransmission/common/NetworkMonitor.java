/*
 * Decides on a background thread whether the phone is joined to the device's Wi-Fi or is on an
 * ordinary network, then probes that link and reports through ConnectedListener. The device link
 * is checked by matching the Wi-Fi DHCP server address with the host in the telvobex.wit.host
 * system property and requesting the device version over WitClientService. The other link is
 * checked with an HTTP test through RtmpLogUpload on the active network. When a
 * DeviceDisConnectedListener is given, the thread watches for Wi-Fi loss after a successful device
 * reply. A shared singleton also holds a network mode value.
 */
package com.telvobex.uvctransmission.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.util.Log;

import com.telvobex.rtmsclient.wit.ITcpRequestCallback;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.rtmsclient.wit.core.bean.VersionBean;
import com.google.gson.Gson;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.RtmpLogUpload;

import java.net.Inet4Address;
import java.nio.charset.StandardCharsets;

public class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";

    /**
     * Starts at 2 and is only stored and returned here.
     */
    private int networkMode = 2;

    private NetworkMonitor() {
    }

    public int getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
    }

    public static NetworkMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class creates the instance on first use of getInstance(), with thread-safe
     * initialisation from class loading.
     */
    private static class SingletonHolder {
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }


    public interface ConnectedListener {
        void onDeviceConnected(VersionBean versionBean);

        void onServiceConnected();


        void onConnectedError();
    }

    public interface DeviceDisConnectedListener {
        void onDeviceDisConnected();
    }

    public static void checkConnectedStatus(Context context, ConnectedListener listener) {
        checkConnectedStatus(context, listener, null);
    }

    /**
     * Listener callbacks may come from this worker thread or from the WitClientService or
     * RtmpLogUpload callback threads, not necessarily the main thread.
     */
    public static void checkConnectedStatus(Context context, ConnectedListener connectedListener, DeviceDisConnectedListener disConnectedListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                int wifiState = wifiManager.getWifiState();
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                Log.i(TAG, "checkConnectedStatus: wifiManager.getWifiState()=" + wifiState + " wifiInfo.getSupplicantState()=" + wifiInfo.getSupplicantState() + " intToIp(dhcpInfo.serverAddress)=" + intToIp(dhcpInfo.serverAddress));
                // All three must hold for the device path: Wi-Fi enabled, association finished
                // (COMPLETED), and the DHCP server equal to the device host.
                if (wifiState == WifiManager.WIFI_STATE_ENABLED && SupplicantState.COMPLETED == wifiInfo.getSupplicantState() && System.getProperty("telvobex.wit.host", "10.0.0.1").equals(intToIp(dhcpInfo.serverAddress))) {
                    // On Android 11 and later, the loop scans every network, logs the first one
                    // whose DHCP server matches the device host, and stops.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Network[] networks = connectivityManager.getAllNetworks();
                        for (Network network : networks) {
                            Log.d(TAG, "checkConnectedStatus: network=" + network);
                            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                            if (linkProperties != null) {
                                Inet4Address dhcpServerAddress = linkProperties.getDhcpServerAddress();
                                if (dhcpServerAddress != null && System.getProperty("telvobex.wit.host", "10.0.0.1").equals(dhcpServerAddress.getHostAddress())) {
                                    Log.d(TAG, "checkConnectedStatus: bind network: " + network);
                                    break;
                                }
                            }
                        }
                    }
                    // Opened by onLost or by a failed request, either of which releases the wait
                    // below.
                    ConditionVariable conditionVariable = new ConditionVariable();
                    // Registered only when disConnectedListener is non-null, so onLost always has
                    // a listener to call.
                    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            Log.d(TAG, "onLost: device network disconnected! " + network);
                            disConnectedListener.onDeviceDisConnected();
                            conditionVariable.open();
                        }
                    };
                    WitClientService.getInstance().getVersion(new ITcpRequestCallback() {
                        @Override
                        public void onSuccess(byte[] response) {
                            // The reply is decoded as UTF-8 JSON into a VersionBean before
                            // reaching the listener. Loss watching starts only after a successful
                            // reply.
                            String result = new String(response, StandardCharsets.UTF_8);
                            VersionBean versionBean = new Gson().fromJson(result, VersionBean.class);
                            Log.d(TAG, "onSuccess: connected device " + versionBean.toString());
                            connectedListener.onDeviceConnected(versionBean);
                            if (disConnectedListener != null) {
                                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                                connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            Log.d(TAG, "onFailed: Wit08ConnectClient");
                            connectedListener.onConnectedError();
                            conditionVariable.open();
                        }
                    });
                    // With a disconnect listener, this thread stays parked until onLost or a failed
                    // request opens the condition, then removes the callback if it was registered.
                    // Without one, the thread ends once the request is sent.
                    if (disConnectedListener != null) {
                        conditionVariable.block();
                        // After a failed request the callback was never registered, and
                        // unregistering it throws IllegalArgumentException, so that case is caught
                        // and logged.
                        try {
                            connectivityManager.unregisterNetworkCallback(networkCallback);
                        } catch (IllegalArgumentException e) {
                            Log.d(TAG, "checkConnectedStatus: network callback was not registered");
                        }
                    }
                } else {
                    // Not on the device's Wi-Fi: with no active network the result is an immediate
                    // error; otherwise service reachability is tested.
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork == null) {
                        connectedListener.onConnectedError();
                        return;
                    }
                    // Configures the uploader with the active network before the HTTP test runs.
                    RtmpLogUpload.getInstance().config(activeNetwork);
                    RtmpLogUpload.getInstance().testHttp(new RtmpLogUpload.OnUploadCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "onSuccess: connected service" + activeNetwork);
                            connectedListener.onServiceConnected();
                        }

                        @Override
                        public void onFailed() {
                            Log.e(TAG, "onFailed: RtmpLogUpload" + activeNetwork);
                            connectedListener.onConnectedError();
                        }
                    });
                }
            }
        }).start();
    }

    public static String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." + (0xFF & ipAddress >> 8) + "." + (0xFF & ipAddress >> 16) + "." + (0xFF & ipAddress >> 24);
    }
}
