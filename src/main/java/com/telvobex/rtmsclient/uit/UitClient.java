/*
 * Connects a native streaming client to a USB transport and exposes what it produces as RxJava
 * streams. The constructor creates the USB helper and a native handle, and that handle is passed
 * to every native call afterwards. registerNativeCallback gives the native side a Callback:
 * outgoing bytes go to USB, and station status, encoded video and audio frames, format changes and
 * command messages are pushed into subjects. onStart forwards every USB chunk into usbRxHandle on
 * the executor, then starts USB and the native client. onStop disposes that forwarding and stops
 * the native client, and sendCmd sends commands the other way.
 */
package com.telvobex.rtmsclient.uit;

import android.content.Context;
import android.util.Log;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.CmdMessage;
import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.connect.UsbTranslationUtil;
import com.telvobex.rtmsclient.AbstractClient;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class UitClient extends AbstractClient {
    private final UsbTranslationUtil mUsbTranslation;

    static {
        // Loads the JNI library when the class initialises, before the constructor can call
        // createNativeHandle.
        System.loadLibrary("UitClientJni");
    }

    protected UitClient(Context context) {
        mUsbTranslation = new UsbTranslationUtil(context);
        mNativeHandle = createNativeHandle();
    }

    public void registerNativeCallback(){
        // The native side keeps this Callback and calls its methods with data it has decoded or
        // wants sent; UitClientService registers it before calling start.
        registerCallback(mNativeHandle, new Callback() {
            @Override
            public void onStationChange(long uuid, boolean connect) {
                // mUUID is set before the status is published, so a subscriber that reads it on
                // notification sees the new station.
                mUUID = uuid;
                Log.d(TAG, "onStationChange: " + "uuid=" + mUUID + " connect=" + connect);
                mStationStatusSubject.onNext(connect);
            }

            @Override
            public boolean onTX(byte[] bytes, int size) {
                // Transmit request from native code; the boolean from the USB send is handed back
                // to the native side as the result.
                return mUsbTranslation.sendMessage(bytes);
            }

            @Override
            public void onReceiveVideoData(byte[] bytes, int size, String mime, int rotate, int width, int height, long sync_sequence, boolean is_key, long duration, int sync_flags) {
                // Each native video packet is wrapped in one EncodedVideoFrame and published as it
                // arrives.
                mVideoEncodeDataPublish.onNext(new EncodedVideoFrame(bytes, size, mime, width, height, sync_sequence, is_key, duration, sync_flags));
            }

            @Override
            public void onVideoFormatChange(int width, int height, int fps, int bitrate) {
                // The codec type is fixed to H.264 here whatever stream the native side reports.
                mVideoFormatPublish.onNext(new VideoCodecParams(VideoCodecParams.MEDIA_TYPE_PT_H264, width, height, fps));
            }

            @Override
            public void onAudioFormatChange(int sampleRate, int channelCount, byte bitPerSample, byte channelMask) {
                // The channel count is narrowed to a byte, e.g. 2 stays 2; the codec type is fixed
                // to AAC.
                mAudioFormatPublish.onNext(new AudioCodecParams(AudioCodecParams.CODE_TYPE_PT_AAC, (byte) channelCount, sampleRate, bitPerSample));
            }

            @Override
            public void onReceiveAudioData(byte[] bytes, int size, long sync_sequence, long duration) {
                mAudioEncodeDataPublish.onNext(new EncodedAudioFrame(bytes, size, duration, sync_sequence));
            }

            @Override
            public void onRxCmdMessage(short cmd, byte[] payload, int size) {
                // The payload is decoded as US-ASCII only for the log line; subscribers get the
                // raw bytes in the CmdMessage.
                Log.d(TAG, String.format(Locale.CHINA, "onRxCmdMessage: cmd=%d %s",
                        cmd, new String(payload, StandardCharsets.US_ASCII)));
                mCmdDataPublishSubject.onNext(new CmdMessage(cmd, payload, size));
            }
        });
    }

    public void unregisterNativeCallback(){
        unregisterCallback(mNativeHandle);
    }

    @Override
    protected boolean onStart() {
        // observeOn moves each usbRxHandle call onto a scheduler built from mExecutor, off the
        // thread that emits USB data.
        Disposable usbDataSub = mUsbTranslation.getUsbDataObservable()
                .observeOn(Schedulers.from(mExecutor))
        .subscribe(bs-> usbRxHandle(mNativeHandle, bs, bs.length));
        // Kept in the composite so onStop can dispose the USB forwarding.
        mCompositeDisposable.add(usbDataSub);

        // The forwarder is subscribed first and the USB transport started after, so it is attached
        // when the transport begins.
        mUsbTranslation.start();
        return startClient(mNativeHandle);
    }

    @Override
    protected boolean onStop() {
        // clear disposes the subscriptions but leaves the composite usable, so a later onStart can
        // add a new one.
        mCompositeDisposable.clear();
        return stopClient(mNativeHandle);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Frees the native handle when the object is finalised.
        releaseNativeHandle(mNativeHandle);
        mUsbTranslation.stop();
    }

    protected String getDeviceId(){
        return mUsbTranslation.getDeviceId();
    }

    public Observable<Boolean> getUsbConnectObservable() {
        return mUsbTranslation.getConnectObservable();
    }

    // JNI接口
    private static native long createNativeHandle();

    private static native void releaseNativeHandle(long handle);

    /**
     * Hands the Callback to native code for the given handle.
     */
    private native void registerCallback(long handle, Callback client);

    private native void unregisterCallback(long handle);

    private native boolean startClient(long handle);

    private native boolean stopClient(long handle);

    /**
     * Feeds one chunk of raw USB bytes into the native receiver.
     */
    private native boolean usbRxHandle(long handle, byte[] bytes, int size);

    private native boolean sendCmdMessage(long handle, short cmd, byte[] payload, int size);

    /**
     * A PublishSubject delivers only messages that arrive after a subscriber has subscribed;
     * earlier messages are not replayed.
     */
    protected final PublishSubject<CmdMessage> mCmdDataPublishSubject = PublishSubject.create();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public Observable<CmdMessage> getCmdMessageObservable(){
        // hide keeps callers from casting the result back to the subject and pushing messages;
        // delivery moves to mScheduler.
        return mCmdDataPublishSubject
                .doOnError(throwable -> {
                })
                .observeOn(mScheduler)
                .hide();
    }

    public boolean sendCmd(short cmd, byte[] payload){
        // payload must not be null, because payload.length is read; callers pass an empty array
        // when a command has no data.
        return sendCmdMessage(mNativeHandle, cmd, payload, payload.length);
    }

    /**
     * Implemented inside registerNativeCallback; its methods are invoked from native code.
     */
    public interface Callback{
        void onStationChange(long uuid, boolean connectStatus);

        boolean onTX(byte[] bytes, int size);

        void onReceiveVideoData(byte[] bytes, int size, String mime, int rotate, int width, int height, long sync_sequence, boolean is_key, long duration, int sync_flags);

        void onVideoFormatChange(int width, int height, int fps, int bitrate);

        void onAudioFormatChange(int sampleRate, int channelCount, byte bitPerSample, byte channelMask);

        void onReceiveAudioData(byte[] bytes, int size, long sync_sequence, long duration);

        void onRxCmdMessage(short cmd, byte[] payload, int size);
    }
}
