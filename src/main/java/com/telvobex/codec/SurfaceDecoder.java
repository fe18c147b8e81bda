/*
 * Decodes compressed input directly onto the surface given to setOutputSurface. Input is gathered
 * as in DataDecoder, with the callback filling one free buffer per pass and its single-element
 * arrays supplying offset, size, time and flags. Each ready output buffer is released with
 * rendering on, so frames go to the surface and no decoded bytes reach the callback. The loop ends
 * when no output is pending and checkStop is true, after which onDecodeFinish fires.
 */
package com.telvobex.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public abstract class SurfaceDecoder extends Codec {
    public SurfaceDecoder(String mime, boolean isHardwareAccelerated) {
        super(mime, false, isHardwareAccelerated);
    }

    public interface Callback {
        void requestDataInput(ByteBuffer buffer, int[] offset, int[] size, long[] timeUs, int[] flags);

        void onFormatChanged(MediaFormat newFormat);

        void onDecodeFinish();
    }

    protected SurfaceDecoder.Callback mCallback;

    public void setCallback(SurfaceDecoder.Callback callback) {
        mCallback = callback;
    }

    @Override
    protected boolean useInputSurface() {
        return false;
    }

    @Override
    protected void codecLoop(MediaCodec.BufferInfo bufferInfo) {
        while (true) {
            int inputIndex = mCodec.dequeueInputBuffer(0);
            if (inputIndex >= 0) {
                int[] offset = new int[1];
                int[] size = new int[1];
                long[] timeUs = new long[1];
                int[] flags = new int[1];
                ByteBuffer inputBuf = mCodec.getInputBuffer(inputIndex);
                // Without a callback, the dequeued input buffer is kept and not queued.
                if (mCallback != null) {
                    mCallback.requestDataInput(inputBuf, offset, size, timeUs, flags);
                    mCodec.queueInputBuffer(inputIndex, offset[0], size[0], timeUs[0], flags[0]);
                }
            }
            int outIndex;
            while (true) {
                outIndex = mCodec.dequeueOutputBuffer(bufferInfo, 0);
                if (outIndex >= 0) {
                    // Passing true sends the frame to the configured surface rather than
                    // discarding it.
                    mCodec.releaseOutputBuffer(outIndex, true);
                } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Checked only when no output is ready, so frames already decoded are rendered
                    // first.
                    if (checkStop()) {
                        if (mCallback != null) {
                            mCallback.onDecodeFinish();
                        }
                        return;
                    }

                    break;
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Subsequent data will conform to new format.
                    // Can ignore if using getOutputFormat(outputBufferId)
                    mFormat = mCodec.getOutputFormat();
                    if (mCallback != null && mFormat != null)
                        mCallback.onFormatChanged(mFormat);
                } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d(TAG, "Output buffer changed. thread-" + Thread.currentThread().getName());
                }
            }
        }
    }
}
