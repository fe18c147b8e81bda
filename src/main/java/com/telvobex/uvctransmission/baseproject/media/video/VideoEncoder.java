/*
 * Wraps an Android MediaCodec H.264 encoder that takes its frames from an input surface and
 * delivers encoded output through an asynchronous codec callback. The expected order is
 * initialize, then getInputSurface for the drawing side, then start, and later stop and release.
 * The SPS and PPS from the reported output format are kept and prepended to each later key frame.
 * A volatile running flag, shared by the control methods and the codec callback thread, gates
 * delivery to the EncoderCallback.
 */
package com.telvobex.uvctransmission.baseproject.media.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoEncoder {
    private static final String TAG = VideoEncoder.class.getSimpleName();
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;
    /**
     * At 30 frames per second, a one-second I-frame interval asks for a key frame about every 30
     * frames.
     */
    private static final int IFRAME_INTERVAL = 1;

    public interface EncoderCallback {
        void onOutputFormatChanged(MediaFormat outputFormat);
        void onEncodedDataAvailable(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);
    }

    private MediaCodec mMediaCodec;
    private Surface mInputSurface;
    private EncoderCallback mCallback;
    /**
     * Written by start, stop and onError and read on the codec callback thread, hence volatile.
     */
    private volatile boolean mIsRunning;
    private ByteBuffer mSPS;
    private ByteBuffer mPPS;

    /**
     * Configures the codec for surface input, so frames come only from the Surface created here
     * and the codec never requests input buffers. This must run before getInputSurface or start
     * have anything to work on.
     */
    public void initialize(int width, int height, int bitrate, EncoderCallback callback) throws IOException {
        mCallback = callback;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // createInputSurface is only valid between configure and start.
        mInputSurface = mMediaCodec.createInputSurface();

        mMediaCodec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {

            }

            @Override
            public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
                if (null == mMediaCodec) {
                    Log.d(TAG, "onOutputBufferAvailable: null codec");
                }
                // Output that arrives after stop or after a codec error is not delivered.
                if (!mIsRunning) {
                    Log.d(TAG, "onOutputBufferAvailable: !running");
                    return;
                }
                ByteBuffer encodeData = codec.getOutputBuffer(index);
                if (null == encodeData || null == mCallback) {
                    codec.releaseOutputBuffer(index, false);
                    return;
                }

                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Config data is taken from the output format and prepended to key frames instead.
                    codec.releaseOutputBuffer(index, false);
                    return;
                }

                // Key frames are rebuilt as SPS + PPS + frame, so a receiver can start decoding at
                // any key frame without the output format. If either parameter set is missing, the
                // frame goes out unchanged.
                if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 && mSPS != null && mPPS != null) {
                    ByteBuffer configData = encodeData.duplicate();
                    ((Buffer) configData).position(info.offset);
                    ((Buffer) configData).limit(info.offset + info.size);
                    int configInfo = configData.remaining();

                    // The duplicates give each read its own position and limit, so the stored
                    // parameter sets are read whole every time without being consumed.
                    ByteBuffer csd0 = mSPS.duplicate();
                    ((Buffer) csd0).position(0);
                    ((Buffer) csd0).limit(mSPS.capacity());
                    ByteBuffer csd1 = mPPS.duplicate();
                    ((Buffer) csd1).position(0);
                    ((Buffer) csd1).limit(mPPS.capacity());
                    configInfo += csd0.remaining() + csd1.remaining();
                    // For example, a 5000-byte key frame with a 20-byte SPS and an 8-byte PPS
                    // gives a 5028-byte buffer, and info is rewritten to offset 0 and size 5028.
                    ByteBuffer frameInfo = ByteBuffer.allocateDirect(configInfo);
                    frameInfo.put(csd0);
                    frameInfo.put(csd1);
                    frameInfo.put(configData);
                    ((Buffer) frameInfo).flip();
                    info.offset = 0;
                    info.size = frameInfo.remaining();
                    mCallback.onEncodedDataAvailable(frameInfo, info);
                } else {
                    mCallback.onEncodedDataAvailable(encodeData, info);
                }
                // The buffer goes back to the codec as soon as the callback returns, so the
                // callback must copy any bytes it keeps.
                codec.releaseOutputBuffer(index, false);
            }

            @Override
            public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
                Log.e(TAG, "onError: " + e.getDiagnosticInfo(), e);
                // Only the flag is cleared; the codec is left for stop and release.
                mIsRunning = false;
            }

            @Override
            public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
                // For H.264, csd-0 carries the SPS and csd-1 the PPS; they feed the key-frame
                // prepending above.
                mSPS = format.getByteBuffer("csd-0");
                mPPS = format.getByteBuffer("csd-1");
                if (mCallback != null) {
                    mCallback.onOutputFormatChanged(format);
                }
            }
        });
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public void start() {
        if (mMediaCodec != null && !mIsRunning) {
            mMediaCodec.start();
            mIsRunning = true;
        }
    }

    public void stop() {
        if (mMediaCodec != null && mIsRunning) {
            // The flag drops before the codec stops, so callbacks still in flight skip delivery.
            mIsRunning = false;
            mMediaCodec.stop();
        }
    }

    public void release() {
        if (mMediaCodec != null) {
            mMediaCodec.release();
            mMediaCodec = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
    }

    /**
     * Changes the target bitrate of the running codec in place, without reconfiguring it.
     */
    public void adjustVideoBitrate(int videoBitrate) {
        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, videoBitrate);
        mMediaCodec.setParameters(params);
    }

}
