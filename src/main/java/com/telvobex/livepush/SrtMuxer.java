/*
 * Connects an IMuxer to a native muxing session opened for a URL. The constructor obtains a native
 * handle once, and each interface method hands that handle, plus its own arguments, to a static
 * native counterpart whose result is returned as is. Only the URL and the handle are kept in Java.
 * Nothing here checks call order, so the ordering of stream creation, connection, packet sending
 * and release is left to the caller and the native library.
 */
package com.telvobex.livepush;

public class SrtMuxer implements IMuxer {

    static {
        System.loadLibrary("livepush");
    }

    private final String mUrl;
    /**
     * Opaque value produced by createNativeHandle. Being final, it binds this object to a single
     * native handle for as long as the object lives.
     */
    private final long mNativeHandle;

    public SrtMuxer(String url) {
        mUrl = url;
        mNativeHandle = createNativeHandle(mUrl);
    }

    @Override
    public boolean createAudioStream(int sampleRate, int channelCount, int bitsPerSample) {
        return createAudioStream(mNativeHandle, sampleRate, channelCount, bitsPerSample);
    }

    @Override
    public boolean createVideoStream(int width, int height, int frameRate, int bitRate, int gopSize, boolean hasBFrame) {
        return createVideoStream(mNativeHandle, width, height, frameRate, bitRate, gopSize, hasBFrame);
    }

    @Override
    public boolean connect() {
        return connect(mNativeHandle);
    }

    @Override
    public void disconnect() {
        disconnect(mNativeHandle);
    }

    @Override
    public void release() {
        release(mNativeHandle);
    }

    @Override
    public boolean sendMetaData() {
        return sendMetaData(mNativeHandle);
    }

    @Override
    public boolean configVideoEncoderExtraData(byte[] data) {
        return configVideoEncoderExtraData(mNativeHandle, data);
    }

    @Override
    public boolean configAudioEncoderExtraData(byte[] data) {
        return  configAudioEncoderExtraData(mNativeHandle, data);
    }

    @Override
    public boolean sendVideoPacket(byte[] data, boolean isKeyFrame, long pts) {
        return sendVideoPacket(mNativeHandle, data, isKeyFrame, pts);
    }

    @Override
    public boolean sendAudioPacket(byte[] data, long pts) {
        return sendAudioPacket(mNativeHandle, data, pts);
    }

    @Override
    public String getErrorMsg() {
        return getErrorMsg(mNativeHandle);
    }

    @Override
    public int getErrorCode() {
        return getErrorCode(mNativeHandle);
    }

    @Override
    public void cleanError() {
        cleanError(mNativeHandle);
    }

    /**
     * Returns the constructor argument held in Java; no native call is made.
     */
    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public boolean valid() {
        return valid(mNativeHandle);
    }

    @Override
    public boolean connected() {
        return connected(mNativeHandle);
    }

    /**
     * Each static native receives the handle as its first argument, and that handle alone selects
     * which native session the call acts on.
     */
    private static native long createNativeHandle(String url);
    private static native boolean createAudioStream(long handle, int sampleRate, int channelCount, int bitsPerSample);
    private static native boolean createVideoStream(long handle, int width, int height, int frameRate, int bitRate, int gopSize, boolean hasBFrame);
    private static native boolean connect(long handle);
    private static native void disconnect(long handle);
    private static native boolean connected(long handle);
    private static native void release(long handle);
    private static native boolean sendMetaData(long handle);
    private static native boolean configVideoEncoderExtraData(long handle, byte[] data);
    private static native boolean configAudioEncoderExtraData(long handle, byte[] data);
    private static native boolean sendVideoPacket(long handle, byte[] data, boolean isKeyFrame, long pts);
    private static native boolean sendAudioPacket(long handle, byte[] data, long pts);
    private static native String getErrorMsg(long handle);
    private static native int getErrorCode(long handle);
    private static native void cleanError(long handle);
    private static native boolean valid(long handle);
}
