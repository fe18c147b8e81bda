/*
 * Encodes ByteBuffer data supplied by a callback. While checkStop is false, each free input buffer
 * is filled by requestDataInput and queued. When checkStop is true, onEncodeFinish fires, an empty
 * end-of-stream buffer is queued, and no further input is dequeued. Output keeps draining to
 * onDataEncoded until a buffer carrying the end-of-stream flag arrives, which ends the loop.
 */
package com.telvobex.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public abstract class DataEncoder extends Codec {
    public DataEncoder(String mime, boolean isHardwareAccelerated) {
        super(mime, true, isHardwareAccelerated);
    }

    public interface Callback {
        void requestDataInput(ByteBuffer buffer, int[] offset, int[] size, long[] timeUs, int[] flags);

        void onDataEncoded(ByteBuffer buffer, MediaCodec.BufferInfo info);

        void onFormatChanged(MediaFormat newFormat);

        void onEncodeFinish();
    }

    protected Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected boolean useInputSurface() {
        return false;
    }

    @Override
    protected void codecLoop(MediaCodec.BufferInfo bufferInfo) {
        boolean eosQueued = false;
        while (true) {
            // Once end-of-stream is queued, -1 skips the input side, so each pass only drains
            // output.
            int inputIndex = eosQueued ? -1 : mCodec.dequeueInputBuffer(0);
            if (inputIndex >= 0) {
                // The stop test runs only when an input buffer is free, and it spends that buffer
                // on the end-of-stream marker.
                if (!checkStop()) {
                    int[] offset = new int[1];
                    int[] size = new int[1];
                    long[] timeUs = new long[1];
                    int[] flags = new int[1];
                    ByteBuffer inputBuffer = mCodec.getInputBuffer(inputIndex);
                    mCallback.requestDataInput(inputBuffer, offset, size, timeUs, flags);
                    mCodec.queueInputBuffer(inputIndex, offset[0], size[0], timeUs[0], flags[0]);
                } else {
                    if (mCallback != null) {
                        // This fires before the remaining output and the end-of-stream buffer have
                        // been drained.
                        mCallback.onEncodeFinish();
                    }
                    // A zero-size buffer at time 0 carrying only the end-of-stream flag.
                    mCodec.queueInputBuffer(inputIndex, 0, 0, 0, 0 | MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    eosQueued = true;
                }
            }
            int outIndex;
            while (true) {
                outIndex = mCodec.dequeueOutputBuffer(bufferInfo, 0);
                // With zero timeouts on both sides, the outer loop spins between input and output
                // polling without sleeping.
                if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Subsequent data will conform to new format.
                    // Can ignore if using getOutputFormat(outputBufferId)
                    mFormat = mCodec.getOutputFormat();
                    if (mCallback != null && mFormat != null)
                        mCallback.onFormatChanged(mFormat);
                } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d(TAG, "Output buffer changed.");
                } else {
                    ByteBuffer outputBuffer = mCodec.getOutputBuffer(outIndex);

                    if (mCallback != null) {
                        mCallback.onDataEncoded(outputBuffer, bufferInfo);
                    }

                    mCodec.releaseOutputBuffer(outIndex, false);
                    // bufferInfo was filled by the same dequeue, so this flag belongs to the
                    // buffer just handed to the callback.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                }
            }
        }
    }
}
