/*
 * Watches Wi-Fi connectivity through ConnectivityManager and holds a Wi-Fi multicast lock while a
 * Wi-Fi network is available. startListen stores the listener and registers the network callback
 * once. On onAvailable the callback acquires the lock and reports true; on onLost it releases the
 * lock and reports false. stopListen unregisters the callback and releases the lock.
 */
package com.telvobex.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.ref.WeakReference;

public class NetManager {
    private static final String TAG = NetManager.class.getSimpleName();
    private boolean mMulticastEnable = false;
    ConnectivityManager mConnectivityManager;
    ConnectivityManager.NetworkCallback mNetworkCallback;
    WifiManager.MulticastLock mLock;
    private NetStatusChangeListener mListener;
    /**
     * Held weakly, so this object does not keep the context alive; enableMulticast needs it to
     * reach WifiManager.
     */
    private WeakReference<Context> mContextRef;
    private boolean mCallbackRegistered = false;

    public NetManager(Context context) {
        // A null context returns early and leaves the connectivity manager and callback null.
        if (context == null) {
            Log.e(TAG, "null context");
            return;
        }
        mContextRef = new WeakReference<>(context);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 创建网络状态回调
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Wi-Fi 网络已连接
                Log.d(TAG, "Wi-Fi 已连接");
                // The lock is taken only once a listener is set; startListen sets it before
                // registering.
                if (null != mListener) {
                    enableMulticast();
                    if (null != mListener) {
                        mListener.onWifiStatusChange(true);
                    }
                }
            }

            @Override
            public void onLost(Network network) {
                // Wi-Fi 网络已断开
                Log.d(TAG, "Wi-Fi 已断开");
                // Runs even with no listener, and does nothing when the lock is not held.
                disableMulticast();
                if (null != mListener) {
                    mListener.onWifiStatusChange(false);
                }
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                // Wi-Fi 网络状态变化
                Log.d(TAG, "Wi-Fi 网络能力发生变化: " + networkCapabilities.toString());
            }
        };
    }

    public void startListen(NetStatusChangeListener listener) {
        // Replaces any earlier listener even when the callback is already registered.
        mListener = listener;
        registerWifiNetworkCallback();
    }

    public void stopListen() {
        unregisterWifiNetworkCallback();
        disableMulticast();
    }

    private void registerWifiNetworkCallback() {
        // The flag makes repeated startListen calls register only once, so a single unregister
        // matches them.
        if (mCallbackRegistered) {
            return;
        }
        mCallbackRegistered = true;
        // 创建网络请求，过滤出 Wi-Fi 类型的网络
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI) // 仅监听 Wi-Fi 网络
                .build();
        // 注册网络状态回调
        mConnectivityManager.registerNetworkCallback(networkRequest, mNetworkCallback);
    }

    private void unregisterWifiNetworkCallback() {
        if (!mCallbackRegistered) {
            return;
        }
        mCallbackRegistered = false;
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
    }

    private void enableMulticast() {
        if (!mMulticastEnable) {
            WifiManager wm = (WifiManager) mContextRef.get().getSystemService(Context.WIFI_SERVICE);
            mLock = wm.createMulticastLock("com.telvobex.NetManager");
            // Not reference counted, so one release undoes any number of acquires;
            // mMulticastEnable already blocks a second acquire.
            mLock.setReferenceCounted(false);
            mLock.acquire();
            mMulticastEnable = true;
        }
    }

    private void disableMulticast() {
        if (mMulticastEnable) {
            mLock.release();
            mMulticastEnable = false;
        }
    }

    public interface NetStatusChangeListener {
        default void onWifiStatusChange(boolean status) {
        }
    }

}
