/*
 * Java front for a native RTMP session identified by a handle from createNativeHandle. connect
 * runs the native prepare and then the native connect synchronously on the caller's thread, and
 * reports each stage to the optional callback. The send methods return the native result and
 * report a false result with the native error message. The query methods forward the handle to
 * native state checks. finalize disconnects and releases the handle.
 */
package com.telvobex.livepush;

import android.net.Network;

import java.io.FileDescriptor;

public class RtmpClient{

    static {
        // Loads the same library as NetworkObserver; a repeated System.loadLibrary for an already
        // loaded library has no further effect.
        System.loadLibrary("livepush");
    }

    private final long mNativeHandle;
    /**
     * Optional; every use is null-checked, so events are simply not delivered while it is unset.
     */
    private IRtmpClientStatusCallback mCallback;
    private String mUrl;

    public RtmpClient(){
        mNativeHandle = createNativeHandle();
    }

    public void setStatusCallback(IRtmpClientStatusCallback callback) {
        mCallback = callback;
    }

    /**
     * onPrepared fires before the connect attempt, so a listener can receive onPrepared followed
     * by onConnectFailed. network must not be null, because getNetworkHandle is called on it.
     */
    public void connect(String url, Network network){
        mUrl = url;
        if(prepare(mNativeHandle, network.getNetworkHandle(), mUrl)){
            if(mCallback != null){
                mCallback.onPrepared();
            }

            if(connect(mNativeHandle)){
                if(mCallback != null){
                    mCallback.onConnected();
                }
            }else{
                if(mCallback != null) {
                    mCallback.onConnectFailed(getErrorMsg(mNativeHandle));
                }
            }
        }else{
            if(mCallback != null) {
                mCallback.onPrepareFailed(getErrorMsg(mNativeHandle));
            }
        }
    }

    public void connect(String url){
        mUrl = url;
        // Same sequence as the Network overload, but passes 0 as the network handle.
        if(prepare(mNativeHandle, 0, mUrl)){
            if(mCallback != null){
                mCallback.onPrepared();
            }

            if(connect(mNativeHandle)){
                if(mCallback != null){
                    mCallback.onConnected();
                }
            }else{
                if(mCallback != null) {
                    mCallback.onConnectFailed(getErrorMsg(mNativeHandle));
                }
            }
        }else{
            if(mCallback != null) {
                mCallback.onPrepareFailed(getErrorMsg(mNativeHandle));
            }
        }
    }

    /**
     * onDisConnected fires after the native disconnect whether or not a connection existed.
     */
    public void disconnect(){
        disconnect(mNativeHandle);
        if(mCallback != null){
            mCallback.onDisConnected();
        }
    }

    /**
     * Neither this nor configPps returns a result or raises a callback.
     */
    public void configSps(byte[] sps, boolean prefixed) {
        configSps(mNativeHandle, sps, prefixed);
    }

    public void configPps(byte[] pps, boolean prefixed) {
        configPps(mNativeHandle, pps, prefixed);
    }

    public boolean sendMetaData(){
        boolean ret = sendMetaData(mNativeHandle);
        if(!ret){
            if(mCallback != null){
                mCallback.onSendDataFailed("Send MetaData failed: " + getErrorMsg(mNativeHandle));
            }
        }
        return ret;
    }

    public boolean sendAudioConfigInfo(byte[] config){
        boolean ret = sendAudioConfigInfo(mNativeHandle, config);
        if(!ret){
            if(mCallback != null){
                mCallback.onSendDataFailed("Send AudioConfig failed: " + getErrorMsg(mNativeHandle));
            }
        }
        return ret;
    }

    public boolean sendAudioPacket(byte[] buffer, long timestamp){
        boolean ret = sendAudioPacket(mNativeHandle, buffer, timestamp);
        if(!ret){
            if(mCallback != null){
                mCallback.onSendDataFailed("Send AudioPacket failed: " + getErrorMsg(mNativeHandle));
            }
        }
        return ret;
    }

    public boolean sendVideoConfigInfo(long timestamp){
        boolean ret = sendVideoConfigInfo(mNativeHandle, timestamp);
        if(!ret){
            if(mCallback != null){
                mCallback.onSendDataFailed("Send VideoConfig failed: " + getErrorMsg(mNativeHandle));
            }
        }
        return ret;
    }

    /**
     * The Java parameter order (buffer, nalu, prefixed, timestamp) differs from the native order
     * (buffer, timestamp, nalu, prefixed).
     */
    public boolean sendVideoNaluPacket(byte[] buffer, boolean nalu, boolean prefixed, long timestamp){
        boolean ret = sendVideoPacket(mNativeHandle, buffer, timestamp, nalu, prefixed);
        if(!ret){
            if(mCallback != null){
                mCallback.onSendDataFailed("Send VideoPacket failed: " + getErrorMsg(mNativeHandle));
            }
        }
        return ret;
    }

    /**
     * disconnect here also delivers onDisConnected, on whichever thread runs the finalizer, before
     * the native handle is released.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        disconnect();
        release(mNativeHandle);
    }

    /**
     * Each of these queries reads native session state directly and raises no callback.
     */
    public boolean prepared() {
        return prepared(mNativeHandle);
    }

    public boolean connected() {
        return connected(mNativeHandle);
    }

    public boolean isVideoConfigured() {
        return isVideoConfigured(mNativeHandle);
    }

    public boolean isAudioConfigured(){
        return isAudioConfigured(mNativeHandle);
    }

    public boolean isMetaDataValid(){
        return isMetaDataValid(mNativeHandle);
    }

    private static native boolean prepare(long nativeHandle, long networkHandle, String url);
    private static native boolean connect(long nativeHandle);
    private static native void disconnect(long nativeHandle);
    private static native void configSps(long nativeHandle, byte[] sps, boolean prefixed);
    private static native void configPps(long nativeHandle, byte[] pps, boolean prefixed);
    private static native boolean sendMetaData(long nativeHandle);
    private static native boolean sendAudioConfigInfo(long nativeHandle, byte[] config);
    private static native boolean sendAudioPacket(long nativeHandle, byte[] buffer, long timestamp);
    private static native boolean sendVideoConfigInfo(long nativeHandle, long timestamp);
    private static native boolean sendVideoPacket(long nativeHandle, byte[] buffer, long timestamp, boolean nalu, boolean prefixed);
    private static native void release(long nativeHandle);
    private static native String getErrorMsg(long nativeHandle);
    private static native long createNativeHandle();
    private static native FileDescriptor getSocketFileDescriptor(long nativeHandle);

    private static native boolean prepared(long nativeHandle);
    private static native boolean connected(long nativeHandle);
    private static native boolean isVideoConfigured(long nativeHandle);
    private static native boolean isAudioConfigured(long nativeHandle);
    private static native boolean isMetaDataValid(long nativeHandle);
}
