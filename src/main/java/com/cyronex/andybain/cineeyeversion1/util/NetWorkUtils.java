/*
 * Process-wide helper that asks Android's ConnectivityManager for a network and turns the system's
 * network callbacks into the simpler OnNetWorkCallback. init must run first with a Context,
 * otherwise both request methods return without doing anything. Each request stores its
 * NetworkCallback in networkCallback, so unBindNetwork can later clear the process binding and
 * release the latest request; a request also ends itself by unregistering on loss or timeout. The
 * cellular path additionally binds the whole process to the granted network and tests it through
 * RtmpLogUpload.
 */
package com.cyronex.andybain.cineeyeversion1.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.util.Log;

import com.telvobex.alog.ALog;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.RtmpLogUpload;

public class NetWorkUtils {
    private static final String TAG="NetWorkUtils";
    /**
     * Set by the first init call only; later calls keep it.
     */
    ConnectivityManager connectivityManager;
    /**
     * Holds the callback of the most recent request, for unBindNetwork to unregister.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Holder class idiom: the instance is created on the first getInstance call, and the JVM
     * initializes the holder class once, so concurrent first calls get the same instance.
     */
    private static final class NetWorkUtilsHolder{
        static final NetWorkUtils mInstance=new NetWorkUtils();
    }
    private NetWorkUtils(){

    }
    public static NetWorkUtils getInstance(){
        return NetWorkUtilsHolder.mInstance;
    }
    public void init(Context context){
        if (connectivityManager==null){
            connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }
    private NetworkRequest createCellularNetworkRequest() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return builder.build();
    }
    public void requestCellularNetwork(OnNetWorkCallback onNetWorkCallback, Handler handler,int timeOut) {
        if (connectivityManager==null){
            return ;
        }
        NetworkRequest networkRequest=createCellularNetworkRequest();
        // Logs the capabilities and link properties of every known network before the request, for
        // diagnosis only; it does not affect which network is chosen.
        for (Network network:connectivityManager.getAllNetworks()) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            ALog.d(TAG,"network-"+network.getNetworkHandle()+" "+NetworkCapabilitiesParse.parse(networkCapabilities));
            ALog.d(TAG,"network-"+network.getNetworkHandle()+" "+NetworkLinkPropertiesParse.parse(linkProperties));
        }
        try {
            // With a handler and timeout, callbacks arrive on that handler's thread and
            // onUnavailable fires if no cellular internet network is granted within timeOut
            // milliseconds.
            connectivityManager.requestNetwork(networkRequest, networkCallback = new ConnectivityManager.NetworkCallback(){
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    ALog.d("Network","run on network-"+network.getNetworkHandle());
                    // RtmpLogUpload is pointed at the granted network and tested; the test result
                    // is only logged and does not hold back the connection.
                    RtmpLogUpload.getInstance().config(network);
                    RtmpLogUpload.getInstance().testHttp(new RtmpLogUpload.OnUploadCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d("Network","run on network-"+network.getNetworkHandle()+"success");
                        }

                        @Override
                        public void onFailed() {
                            Log.d("Network","run on network-"+network.getNetworkHandle()+"failed");
                        }
                    });
                    // Binding routes all new sockets of the process through this cellular network,
                    // even when another network is the default, before the caller starts its
                    // connection.
                    connectivityManager.bindProcessToNetwork(network);
                    if (onNetWorkCallback!=null){
                        onNetWorkCallback.onConnection(network);
                    }

                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    if (connectivityManager!=null){
                        // The binding is cleared before notifying, so later sockets fall back to
                        // the default network; unregistering ends this request, so no further
                        // callbacks come from it.
                        connectivityManager.bindProcessToNetwork(null);
                        if (onNetWorkCallback!=null){
                            onNetWorkCallback.onDisConnection();
                        }
                        connectivityManager.unregisterNetworkCallback(this);
                    }

                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    if (connectivityManager!=null){
                        if (onNetWorkCallback!=null){
                            onNetWorkCallback.onConnectionTimeOut();
                        }
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                }

            }, handler,timeOut);
        } catch (Exception e) {
            // Any exception from requestNetwork is only printed; the caller then receives no
            // callback at all.
            e.printStackTrace();
        }
    }
    public void unBindNetwork(){
        if (connectivityManager!=null){
            // Clearing the binding lets new sockets use the system default network again.
            connectivityManager.bindProcessToNetwork(null);
            // The request of the ended push is released too, so it no longer holds its network
            // and a new push does not add to it.
            if (networkCallback!=null){
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (IllegalArgumentException e) {
                    // Already unregistered by onLost or onUnavailable.
                }
                networkCallback=null;
            }
        }
    }

    private NetworkRequest createMultipleNetworkRequest() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return builder.build();
    }
    public void requestMultipleNetwork(OnNetWorkCallback onNetWorkCallback, Handler handler, int timeOut) {
        if (connectivityManager==null){
            return ;
        }
        NetworkRequest networkRequest=createMultipleNetworkRequest();
        // Unlike the cellular path, this request accepts any transport with internet capability
        // and never binds the process, so sockets keep using the default network.
        connectivityManager.requestNetwork(networkRequest, networkCallback = new ConnectivityManager.NetworkCallback(){
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                if (onNetWorkCallback!=null){
                    onNetWorkCallback.onConnection(network);
                }
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                if (connectivityManager!=null){
                    // The active network and its info are read only for the log line below.
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    Log.v(TAG,"onLost: "+activeNetwork+"------"+activeNetworkInfo);
                    if (onNetWorkCallback!=null){
                        onNetWorkCallback.onDisConnection();
                    }
                    connectivityManager.unregisterNetworkCallback(this);

                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                if (connectivityManager!=null){
                    if (onNetWorkCallback!=null){
                        onNetWorkCallback.onConnectionTimeOut();
                    }
                    // A timeout reports onConnectionTimeOut and then unregisters, as on the
                    // cellular path.
                    connectivityManager.unregisterNetworkCallback(this);
                }
            }

        }, handler,timeOut);
    }

    /**
     * Simplified events for callers: a granted network, no network within the timeout, or loss of
     * the granted network.
     */
    public interface OnNetWorkCallback{
        void onConnection(Network network);
        void onConnectionTimeOut();
        void onDisConnection();
    }
}
