/*
 * Every public operation except setStatusCallback, isIgnoreAudio and getUrl runs as a task on one
 * executor. The default constructors use a single-thread executor, so tasks run one at a time in
 * call order. prepare selects RtmpMuxer or SrtMuxer from the URL scheme. connect connects and then
 * sends metadata once. Each stream is created once, and onConfigured fires when the last required
 * stream finishes. Packets are dropped silently while the muxer is not connected. Callbacks run on
 * the executor without a null check, so setStatusCallback must come before the first task runs.
 */
package com.telvobex.livepush;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/// MuxerClient pushes a live stream over RTMP/RTMPS or SRT
public class MuxerClient {
    private static final String TAG = MuxerClient.class.getSimpleName();

    /**
     * When true, audio create and send tasks return at once, and the video stream alone triggers
     * onConfigured.
     */
    private final boolean mIgnoreAudio;
    /**
     * These three flags are cleared by releaseMuxer; mMetaDataSent is also cleared by disconnect.
     */
    private boolean mVideoStreamCreated = false;
    private boolean mAudioStreamCreated = false;
    private boolean mMetaDataSent = false;

    private IMuxer mMuxer;
    private String mUrl;

    private IMuxerClientStatusCallback mCallback;

    /**
     * Task ordering is only as strict as the executor supplied through the first constructor.
     */
    private final Executor mExecutor;

    public MuxerClient(Executor executor, boolean ignoreAudio){
        mExecutor = executor;
        mIgnoreAudio = ignoreAudio;
    }

    public MuxerClient(){
         this(Executors.newSingleThreadExecutor(), false);
    }

    public MuxerClient(boolean ignoreAudio){
        this(Executors.newSingleThreadExecutor(), ignoreAudio);
    }

    public void setStatusCallback(IMuxerClientStatusCallback callback){
        mCallback = callback;
    }

    public void prepare(String url){
        mExecutor.execute(()->{
            mUrl = url;
            if(url.startsWith("rtmp://") || url.startsWith("rtmps://")){
                releaseMuxer();
                mMuxer = new RtmpMuxer( mUrl);
            }else if(url.startsWith("srt://")){
                releaseMuxer();
                mMuxer = new SrtMuxer(mUrl);
            }else{
                mCallback.onPrepareFailed(0, "Unsupported protocol");
                return;
            }

            if (!mMuxer.valid()) {
                // Error code 0 is reported with the text "Unknown Error" instead of the muxer's
                // message.
                mCallback.onPrepareFailed(mMuxer.getErrorCode(), mMuxer.getErrorCode() == 0 ? "Unknown Error" : mMuxer.getErrorMsg());
                return;
            }

            mCallback.onPrepared();
        });
    }

    /**
     * Expects prepare to have run first, so that mMuxer is set.
     */
    public void connect(){
        mExecutor.execute(() -> {
            if (!mMuxer.connect()) {
                mCallback.onConnectFailed(mMuxer.getErrorCode(), mMuxer.getErrorCode() == 0 ? "Unknown Error" : mMuxer.getErrorMsg());
                return;
            }

            // connected success, anyway, send metadata now
            if (!sendMetaData()) {
                return;
            }

            // all things done, invoke callback
            mCallback.onConnected();
        });
    }

    /**
     * Resetting the flags makes a new muxer create its streams and send metadata again.
     */
    private void releaseMuxer(){
        if (mMuxer != null) {
            mMuxer.release();
            mMuxer = null;
        }
        mVideoStreamCreated = false;
        mAudioStreamCreated = false;
        mMetaDataSent = false;
    }

    /**
     * Stream flags are kept, so after a reconnect createAudioStream and createVideoStream return
     * without recreating the streams.
     */
    public void disconnect(){
        mExecutor.execute(() -> {
            if (mMuxer != null && mMuxer.connected()) {
                mMuxer.disconnect();
                mMetaDataSent = false;
                mCallback.onDisConnected();
            }
        });
    }

    private boolean sendMetaData(){
        if (mMuxer != null && mMuxer.connected()) {
            // mMetaDataSent is reset on disconnect. A repeat connect without a disconnect in
            // between therefore ends here, with neither onConnected nor a failure callback.
            if (mMetaDataSent) {
                return false;
            }

            if (!mMuxer.sendMetaData()) {
                mCallback.onSendDataFailed(mMuxer.getErrorCode(), "Send MetaData failed: " + mMuxer.getErrorMsg());
                return false;
            }

            mMetaDataSent = true;
            return true;
        } else {
            // A null or unconnected muxer is reported with code 0.
            mCallback.onSendDataFailed(0, "RtmpMuxer is not connected");
            return false;
        }
    }

    /**
     * Calling this again after success returns silently. onConfigured fires here only if the video
     * stream already exists; otherwise createVideoStream fires it later.
     */
    public void createAudioStream(int sampleRate, int channels, int bitWidth, byte[] extraData){
        mExecutor.execute(() -> {
            // ignore audio
            if (mIgnoreAudio) {
                return;
            }

            if (mMuxer == null || !mMuxer.valid()) {
                mCallback.onConfigFailed(0, "RtmpMuxer is not valid");
                return;
            }

            if (mAudioStreamCreated) {
                return;
            }

            if (!mMuxer.createAudioStream(sampleRate, channels, bitWidth)) {
                mCallback.onConfigFailed(mMuxer.getErrorCode(), "Create AudioStream failed: " + mMuxer.getErrorMsg());
                return;
            }

            if (!mMuxer.configAudioEncoderExtraData(extraData)) {
                mCallback.onConfigFailed(mMuxer.getErrorCode(), "Config AudioEncoder failed: " + mMuxer.getErrorMsg());
                return;
            }

            // bytesToHex returns null for null extra data, so the log shows "null".
            Log.d(TAG, "create audio stream success, with extra data: " + bytesToHex(extraData));
            mAudioStreamCreated = true;

            if (mVideoStreamCreated) {
                mCallback.onConfigured();
            }
        });
    }

    public void createVideoStream(int width, int height, int fps, int bitrate, int gop, boolean hasBFrame, byte[] extraData){
        mExecutor.execute(() -> {
            if (mMuxer == null || !mMuxer.valid()) {
                mCallback.onConfigFailed(0, "RtmpMuxer is not valid");
                return;
            }

            if (mVideoStreamCreated) {
                return;
            }

            if (!mMuxer.createVideoStream(width, height, fps, bitrate, gop, hasBFrame)) {
                mCallback.onConfigFailed(mMuxer.getErrorCode(), "Create VideoStream failed: " + mMuxer.getErrorMsg());
                return;
            }

            if (!mMuxer.configVideoEncoderExtraData(extraData)) {
                mCallback.onConfigFailed(mMuxer.getErrorCode(), "Config VideoEncoder failed: " + mMuxer.getErrorMsg());
                return;
            }

            Log.d(TAG, "create video stream success, with extra data: " + bytesToHex(extraData));
            mVideoStreamCreated = true;

            // With audio ignored, the video stream alone completes the configuration.
            if (mIgnoreAudio) {
                mCallback.onConfigured();
                return;
            }

            if (mAudioStreamCreated) {
                mCallback.onConfigured();
            }
        });
    }

    /**
     * Packets that arrive before connect or after disconnect are dropped without a callback.
     */
    public void sendAudioPacket(byte[] packet, long timestamp){
        mExecutor.execute(() -> {
            // ignore audio
            if (mIgnoreAudio) {
                return;
            }

            if (mMuxer == null || !mMuxer.connected()) {
                return;
            }

            if (!mMuxer.sendAudioPacket(packet, timestamp)) {
                mCallback.onSendDataFailed(mMuxer.getErrorCode(), "Send Audio Packet failed: " + mMuxer.getErrorMsg());
            }
        });
    }

    /**
     * Unlike releaseMuxer, this leaves the stream and metadata flags set; the next prepare clears
     * them.
     */
    public void release(){
        mExecutor.execute(() -> {
            if (mMuxer != null) {
                mMuxer.release();
                mMuxer = null;
            }
        });
    }

    public void sendVideoNaluPacket(byte[] nalu, boolean keyFrame, boolean hasPrefix, long timestamp){
        mExecutor.execute(() -> {
            if (mMuxer == null || !mMuxer.connected()) {
                return;
            }

            boolean sendVideoNaluPacketRet;
            if (!hasPrefix) {
                // prepend a zero byte when the packet has no prefix
                byte[] packet = new byte[nalu.length + 1];
                packet[0] = 0;
                System.arraycopy(nalu, 0, packet, 1, nalu.length);
                sendVideoNaluPacketRet = mMuxer.sendVideoPacket(packet, keyFrame, timestamp);
            } else {
                sendVideoNaluPacketRet = mMuxer.sendVideoPacket(nalu, keyFrame, timestamp);
            }

            if (!sendVideoNaluPacketRet) {
                mCallback.onSendDataFailed(mMuxer.getErrorCode(), "Send Video Nalu Packet failed: " + mMuxer.getErrorMsg());
            }
        });
    }

    public boolean isIgnoreAudio(){
        return mIgnoreAudio;
    }

    public String getUrl(){
        return mUrl;
    }

    /**
     * Formats each byte as unsigned hex followed by a space, so {0x17, -1} gives "0x17 0xFF ".
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        StringBuilder buffer = new StringBuilder();
        for (byte b : bytes) {
            buffer.append(String.format("0x%02X ", b));
        }
        return buffer.toString();
    }

    /**
     * The int code is the muxer's error code, or 0 when MuxerClient itself detects the failure.
     */
    public interface IMuxerClientStatusCallback {
        void onPrepared();
        void onPrepareFailed(int code, String reason);
        void onConnected();
        void onConnectFailed(int code, String reason);
        void onDisConnected();
        void onConfigured();
        void onConfigFailed(int code, String reason);
        void onSendDataFailed(int code, String reason);
    }

}
