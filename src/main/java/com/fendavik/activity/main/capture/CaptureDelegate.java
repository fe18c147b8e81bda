/*
 * Shares one encoder between local recording and stream pushing. A start request sets an enable
 * flag and creates the encoder if none exists; once the encoder reports it has started, the queued
 * onStarted handler starts whichever of recording and pushing is enabled. Encoded output is split
 * by form: ByteBuffer output with MediaCodec buffer info goes to the record delegate, and
 * byte-array output goes to the push delegate. Each form is switched on only while its consumer is
 * active. The encoder is stopped and dropped only once neither consumer still needs it, and the
 * owner is held through a weak reference.
 */
package com.fendavik.activity.main.capture;

import android.content.Context;
import android.media.MediaCodec;
import android.util.Log;
import android.view.Surface;

import com.fendavik.activity.main.ITaskScheduler;
import com.fendavik.activity.main.capture.encoder.EncoderDelegate;
import com.fendavik.activity.main.capture.encoder.IEncoderDelegateDataCallback;
import com.fendavik.activity.main.capture.encoder.IEncoderDelegateStateListener;
import com.fendavik.activity.main.capture.push_stream.IPushStreamDelegateCallback;
import com.fendavik.activity.main.capture.push_stream.PushStreamDelegate;
import com.fendavik.activity.main.capture.record.IRecordDelegateCallback;
import com.fendavik.activity.main.capture.record.RecordDelegate;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class CaptureDelegate implements IRecordDelegateCallback, IPushStreamDelegateCallback {
    private static final String TAG = "CaptureDelegate";
    private EncoderDelegate encoderDelegate;
    /**
     * Weak, so this delegate does not keep its owner alive; get() can return null once the owner
     * is collected, which most callers check before use.
     */
    private final WeakReference<ICaptureDelegateCallback> mCallbackRef;
    private RecordDelegate recordDelegate;
    private PushStreamDelegate pushStreamDelegate;
    private boolean enableRecord = false;
    private boolean enablePush = false;
    private String pushAddress;
    /**
     * Written from the encoder's release callback as well as from startEncode, so reads and writes
     * go through this object's monitor.
     */
    private boolean isEncodingNow = false;

    public CaptureDelegate(ICaptureDelegateCallback callback){
        mCallbackRef = new WeakReference<>(callback);

        recordDelegate = new RecordDelegate(this);
        pushStreamDelegate = new PushStreamDelegate(this);
    }

    public void inputPreEncodeAudioData(ByteBuffer byteBuffer){
        if(encoderDelegate != null) {
            encoderDelegate.inputPCMData(byteBuffer);
        }
    }

    public void startRecord(ITaskScheduler scheduler) {
        Log.v(TAG, "try start record");
        enableRecord = true;
        if (encoderDelegate == null) {
            Log.v(TAG, "construct encoder first");
            startEncode(scheduler);
        }
        else {
            // Both formats are needed to configure the recorder. If either is still null, only the
            // flag is set, and the onStarted handler checks that flag when it runs.
            if(encoderDelegate.audioFormat() != null && encoderDelegate.videoFormat() != null){
                startRecordImpl(scheduler);
            }
        }
    }

    public void startPush(ITaskScheduler scheduler, String rtmpPushURL){
        this.enablePush = true;
        this.pushAddress = rtmpPushURL;
        Log.d(TAG, "startPush: 3");
        if(encoderDelegate == null){
            Log.d(TAG, "startPush: 4");
            startEncode(scheduler);
        }else {
            if (encoderDelegate.audioFormat() != null && encoderDelegate.videoFormat() != null) {

                Log.d(TAG, "startPush: 5");
                startPushImpl(rtmpPushURL);
            }
        }
    }

    /**
     * Only stops the recorder and its buffer output. Clearing enableRecord and possibly releasing
     * the encoder happen later, in onRecordStopped, when the record delegate reports the stop.
     */
    public void stopRecord() {
        stopRecordOnly();
    }

    public void stopPush(){
        enablePush = false;
        stopPushOnly();
        if(encoderDelegate != null){
            encoderDelegate.enableByteArrayOutput(false);
        }
        // The encoder stays alive while recording still uses it.
        if(!enableRecord){
            stopEncoding();
        }
    }

    /**
     * Frames are not counted while no encoder exists.
     */
    public void frameAvailable(){
        if(encoderDelegate != null) {
            encoderDelegate.frameAvailable();
        }
    }

    public boolean isEncoding(){
        synchronized (this){
            return isEncodingNow;
        }
    }

    private void startEncode(ITaskScheduler scheduler) {
        // The listener passes each encoder event to the scheduler instead of acting on the
        // encoder's thread. The exception is isEncodingNow, which is cleared at once under the
        // lock.
        encoderDelegate = new EncoderDelegate(new IEncoderDelegateStateListener() {
            @Override
            public void onEncoderCreated() {
                scheduler.queueEvent(() -> Log.v(TAG, "EncoderDelegate constructed."));
            }

            @Override
            public void onEncoderPrepared(Surface encoderSurface) {
                // The owner binds this surface as the video input, so rendered frames reach the
                // encoder; frameAvailable then signals each new frame.
                scheduler.queueEvent(() -> mCallbackRef.get().requestBindVideoInputSurface(encoderSurface));
            }

            @Override
            public void onEncoderRelease() {
                synchronized(CaptureDelegate.this){
                    isEncodingNow = false;
                }
                scheduler.queueEvent(() -> {
                });
            }

            @Override
            public void onStarted() {
                scheduler.queueEvent(() -> {
                    if(enableRecord){
                        startRecordImpl(scheduler);
                    }
                    // A push starts only with a non-empty address; startPush stores that address
                    // before creating the encoder.
                    if(enablePush && pushAddress != null && !pushAddress.isEmpty())  {
                        startPushImpl(pushAddress);
                    }
                });
            }
        }, new IEncoderDelegateDataCallback() {
            @Override
            public void onVideoByteBufferOutput(ByteBuffer byteBuffer, MediaCodec.BufferInfo videoBufferInfo) {
                recordDelegate.inputVideoData(byteBuffer, videoBufferInfo);
            }

            @Override
            public void onVideoByteArrayOutput(byte[] data, boolean isKeyFrame, long timestamp) {
                pushStreamDelegate.pushVideoData(data, isKeyFrame, data.length, timestamp);
            }

            @Override
            public void onAudioByteBufferOutput(ByteBuffer byteBuffer, MediaCodec.BufferInfo audioBufferInfo) {
                recordDelegate.inputAudioData(byteBuffer, audioBufferInfo);
            }

            @Override
            public void onAudioByteArrayOutput(byte[] data, long timestamp) {
                pushStreamDelegate.pushAudioData(data, data.length, timestamp);
            }
        });
        // prepare runs before startEncoding. isEncodingNow is then set under the same monitor that
        // the release callback uses.
        encoderDelegate.prepare();
        encoderDelegate.startEncoding();

        synchronized(this){
            isEncodingNow = true;
        }
    }

    private void stopEncoding() {
        if(encoderDelegate != null) {
            encoderDelegate.enableAllOutput(false);
            encoderDelegate.stopEncoding();
        }
        // Cleared even when it is already null, so the next start request always builds a fresh
        // encoder.
        encoderDelegate = null;
    }

    private void startRecordImpl(ITaskScheduler scheduler) {
        encoderDelegate.enableByteBufferOutput(true);
        recordDelegate.setVideoFormat(encoderDelegate.videoFormat());
        recordDelegate.setAudioFormat(encoderDelegate.audioFormat());
        // Falls back to a limit of 500 when the owner is gone; otherwise the owner's
        // maximumSingleFileSizeLimitInject value is used.
        recordDelegate.prepareRecord(mCallbackRef.get() == null ? 500 : mCallbackRef.get().maximumSingleFileSizeLimitInject());
        recordDelegate.startRecord(scheduler);
        Log.d(TAG, "recordDelegate start");
    }

    private void startPushImpl(String rtmpPushURL){
        Log.d(TAG, "Try to connect to " + rtmpPushURL);
        Log.d(TAG, "startPush: 2");
        // Byte-array output is switched on before connecting, so encoded data flows to the push
        // delegate as soon as the encoder produces it.
        encoderDelegate.enableByteArrayOutput(true);
        pushStreamDelegate.createConn(injectCurrentContext(), rtmpPushURL);
    }

    private void stopRecordOnly() {
        recordDelegate.stopRecord();
        if(encoderDelegate != null){
            encoderDelegate.enableByteBufferOutput(false);
        }
    }

    private void stopPushOnly() {
        pushStreamDelegate.closeConn();
    }

    @Override
    public Context injectCurrentContext() {
        return mCallbackRef.get() != null ? mCallbackRef.get().injectCurrentContext() : null;
    }

    @Override
    public void onError(Exception e) {
        if(mCallbackRef.get() != null) {
            mCallbackRef.get().reportError(e.getMessage());
        }
    }

    @Override
    public void onRecordStarted() {
        if(mCallbackRef.get() != null) {
            mCallbackRef.get().onRecordStarted();
        }
    }

    @Override
    public void onRecordStopped() {
        // The flag is cleared before the push check, so the encoder is stopped here only when no
        // push still needs it. A later startRecord then sets the flag and sets up the recorder
        // again.
        enableRecord = false;
        Log.e(TAG, "Record stopped." );
        if(!enablePush){
            stopEncoding();
        }
        if(mCallbackRef.get() != null) {
            mCallbackRef.get().onRecordStopped();
        }
    }

    @Override
    public void notifyLowSpaceRemain(long remainSpace) {
        if(mCallbackRef.get() != null) {
            mCallbackRef.get().requestNotifyLowSpaceRemain(remainSpace);
        }
    }

    @Override
    public void notifyRecordDuration(long milliseconds) {
        if(mCallbackRef.get() != null) {
            mCallbackRef.get().requestUpdateRecordDuration(milliseconds);
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisConnected() {

    }

    @Override
    public void onPushStopped() {
    }

    @Override
    public void onPushStopping() {
    }

    @Override
    public void onPushing() {
    }

    @Override
    public void onErrorOccurred(String errorMsg) {
        mCallbackRef.get().onRtmpConnectFailed(errorMsg);
        // A failed connection is treated as a stop request: the push flag is cleared, byte-array
        // output is disabled, and the encoder is stopped if nothing is recording.
        stopPush();
    }

    @Override
    public Context contextInject() {
        return injectCurrentContext();
    }

    @Override
    public void onPushStateChanged(int state) {
        mCallbackRef.get().onPushStateChanged(state);
    }

}
