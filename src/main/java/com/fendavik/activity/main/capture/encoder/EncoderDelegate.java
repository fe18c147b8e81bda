/*
 * Wraps a surface-fed H.264 video encoder and a PCM-to-AAC audio encoder, passing their lifecycle
 * events to a state listener and their encoded output to a data callback. prepare() builds a fresh
 * pair of encoders and registers this object as the listener of both; the start, stop and PCM
 * input calls rely on it having run. Each encoder's output format is cached when reported, and
 * onStarted fires from whichever format callback arrives while the other format is already stored.
 * The output switches go to both encoders at once and are dropped before prepare().
 */
package com.fendavik.activity.main.capture.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.fendavik.telvobex.codec.PCMEncoderAAC;
import com.fendavik.telvobex.codec.SurfaceEncoder;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public class EncoderDelegate implements SurfaceEncoder.EncoderListener, PCMEncoderAAC.EncoderListener {

    private static final String TAG = "EncoderDelegate";

    private enum State {
        Idle,
        Prepared,
        Working,
        Stopping,
    }

    private final IEncoderDelegateStateListener mStateListenerRef;
    private final IEncoderDelegateDataCallback mDataCallbackRef;

    private SurfaceEncoder h264Encoder;
    private PCMEncoderAAC aacEncoder;

    /**
     * Cached output formats, null until the matching encoder reports one; both being non-null is
     * what triggers onStarted.
     */
    private MediaFormat h264Format;
    private MediaFormat aacFormat;

    public EncoderDelegate(IEncoderDelegateStateListener stateListener,
        IEncoderDelegateDataCallback dataCallback) {
        mStateListenerRef = stateListener;
        mDataCallbackRef = dataCallback;
        // The listener is told at once, so a null stateListener throws NullPointerException here
        // even though the later callbacks check for null.
        mStateListenerRef.onEncoderCreated();
    }

    /**
     * Call before start encoding.
     */
    public void prepare() {
        Log.i(TAG, "prepare: ");
        // Clearing both formats makes onStarted wait for the new encoder pair; a format left from
        // an earlier session would let it fire after only one new format.
        h264Format = null;
        aacFormat = null;
        h264Encoder = new SurfaceEncoder();
        aacEncoder = new PCMEncoderAAC();
        h264Encoder.setEncoderListener(this);
        aacEncoder.setEncoderListener(this);
        // The video encoder's onPrepared callback is what hands its input Surface to the state
        // listener.
        h264Encoder.prepare();
        aacEncoder.prepare();
    }

    public void frameAvailable() {
        // The camera's frames come from its own thread, also between construction and prepare();
        // they are not counted until the encoders exist. startEncoding, stopEncoding and
        // inputPCMData throw NullPointerException if prepare() has not run.
        if (h264Encoder == null) {
            return;
        }
        h264Encoder.frameAvailable();
    }

    /**
     * @param enable do enable byte buffer output or not.
     */
    public void enableByteBufferOutput(boolean enable) {
        // Switches set before prepare() are not remembered, so they must be applied after it.
        if (h264Encoder == null || aacEncoder == null) {
            return;
        }
        h264Encoder.enableByteBufferOutput(enable);
        aacEncoder.enableByteBufferOutput(enable);
    }

    /**
     * @param enable do enable byte array output or not.
     */
    public void enableByteArrayOutput(boolean enable) {
        if (h264Encoder == null || aacEncoder == null) {
            return;
        }
        h264Encoder.enableByteArrayOutput(enable);
        aacEncoder.enableByteArrayOutput(enable);
    }

    /**
     * @param enable do enable all outputs or not.
     */
    public void enableAllOutput(boolean enable) {
        if (h264Encoder == null || aacEncoder == null) {
            return;
        }

        h264Encoder.enableAllOutput(enable);
        aacEncoder.enableAllOutput(enable);
    }

    /**
     * Call after {@code prepare()}
     */
    public void startEncoding() {
        Log.i(TAG, "startEncoding: ");
        h264Encoder.startEncoding();
        aacEncoder.startEncoding();
    }

    public void stopEncoding() {
        h264Encoder.stopEncoding();
        aacEncoder.stopEncoding();
    }

    public void inputPCMData(ByteBuffer byteBuffer) {
        aacEncoder.encodePCMToAAC(byteBuffer);
    }

    /**
     * Null until the video encoder reports its format, and reset to null by each prepare().
     */
    public MediaFormat videoFormat() {
        return h264Format;
    }

    public MediaFormat audioFormat() {
        return aacFormat;
    }

    @Override
    public void onPrepared(SurfaceEncoder sender) {
        if (mStateListenerRef != null) {
            // Gives the listener the video encoder's input Surface, the surface the video encoder
            // takes its frames from.
            mStateListenerRef.onEncoderPrepared(sender.getInputSurface());
        }
    }

    @Override
    public void onRelease(SurfaceEncoder sender) {
        Log.v(TAG, "video encoder released.");
        if (mStateListenerRef != null) {
            mStateListenerRef.onEncoderRelease();
        }
    }

    @Override
    public void onVideoFormatChanged(MediaFormat mediaFormat) {
        Log.v(TAG, "Video MediaFormat changed.");
        h264Format = mediaFormat;

        // Example: if audio reports first, aacFormat is set but h264Format is null, so nothing
        // fires; when video then reports, both are set and onStarted is called.
        if (mStateListenerRef != null && aacFormat != null) {
            mStateListenerRef.onStarted();
        }
    }

    @Override
    public void onAudioFormatChanged(MediaFormat mediaFormat) {
        Log.v(TAG, "Audio MediaFormat changed.");
        aacFormat = mediaFormat;

        if (mStateListenerRef != null && h264Format != null) {
            mStateListenerRef.onStarted();
        }
    }

    @Override
    public void onDataOutput(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        Log.i(TAG, "record video data output.");
        // ByteBuffer output is passed on together with its BufferInfo as received; byte array
        // output arrives through the two callbacks below.
        if (mDataCallbackRef != null) {
            mDataCallbackRef.onVideoByteBufferOutput(byteBuffer, bufferInfo);
        }
    }

    @Override
    public void onNALUData(byte[] naluData, boolean isIDR, long timestamp) {
        Log.i(TAG, "push video data output.");
        if (mDataCallbackRef != null) {
            mDataCallbackRef.onVideoByteArrayOutput(naluData, isIDR, timestamp);
        }
    }

    @Override
    public void onEncodedData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        Log.i(TAG, "record audio data output.");
        if (mDataCallbackRef != null) {
            mDataCallbackRef.onAudioByteBufferOutput(byteBuffer, bufferInfo);
        }
    }

    @Override
    public void onADTSData(byte[] adtsData, long timestamp) {
        Log.i(TAG, "push audio data output.");
        if (mDataCallbackRef != null) {
            mDataCallbackRef.onAudioByteArrayOutput(adtsData, timestamp);
        }
    }
}
