/*
 * Decodes into ByteBuffers handed to a callback. On each pass of the worker loop, one free input
 * buffer is offered to the callback, queued with the values it wrote, and then every ready output
 * buffer is drained to the callback. The loop ends only when no output is ready and checkStop
 * reports true, after which onDecodeFinish fires.
 */
package com.telvobex.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public abstract class DataDecoder extends Codec {
    public DataDecoder(String mime, boolean isHardwareAccelerated) {
        super(mime, false, isHardwareAccelerated);
    }

    protected Callback mCallback;

    public interface Callback {
        /**
         * Results come back through index 0 of each single-element array, which the loop passes
         * unchanged to queueInputBuffer.
         */
        void requestDataInput(ByteBuffer buffer, int[] offset, int[] size, long[] timeUs, int[] flags);

        void onDataDecoded(ByteBuffer buffer, MediaCodec.BufferInfo info);

        void onFormatChanged(MediaFormat newFormat);

        void onDecodeFinish();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected boolean useInputSurface() {
        return false;
    }

    @Override
    protected void codecLoop(MediaCodec.BufferInfo bufferInfo) {
        while (true) {
            // A zero timeout makes this non-blocking; a negative index means no input buffer is
            // free, and the pass goes straight to draining.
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
                    ByteBuffer outputBuf = mCodec.getOutputBuffer(outIndex);

                    if (mCallback != null) {
                        mCallback.onDataDecoded(outputBuf, bufferInfo);
                    }

                    // Returned without rendering, so the callback must copy any bytes it needs
                    // before it returns, because the buffer is reused.
                    mCodec.releaseOutputBuffer(outIndex, false);
                } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Stop is checked only when no output is pending, so output already produced
                    // is delivered before finishing.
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
