/*
 * Encodes frames drawn onto the input surface that configure creates, because useInputSurface
 * returns true. No input buffers are handled here: the worker loop only drains output to
 * onDataEncoded and reports format changes. After every dequeue result it tests checkStop, then
 * calls onEncodeFinish and returns. Output still inside the codec at that moment is not drained.
 */
package com.telvobex.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public abstract class SurfaceEncoder extends Codec {
    protected Callback mCallback;

    public interface Callback {
        void onDataEncoded(ByteBuffer buffer, MediaCodec.BufferInfo info);

        void onFormatChanged(MediaFormat newFormat);

        void onEncodeFinish();
    }

    public SurfaceEncoder(String mime, boolean isHardwareAccelerated) {
        super(mime, true, isHardwareAccelerated);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected boolean useInputSurface() {
        return true;
    }

    @Override
    protected void codecLoop(MediaCodec.BufferInfo bufferInfo) {
        int outIndex;
        while (true) {
            outIndex = mCodec.dequeueOutputBuffer(bufferInfo, 0);
            if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Nothing to deliver; falls through to the stop check, so a stop is seen even when
                // no more frames arrive.
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Subsequent data will conform to new format.
                // Can ignore if using getOutputFormat(outputBufferId)
                mFormat = mCodec.getOutputFormat();
                if (mCallback != null) {
                    mCallback.onFormatChanged(mFormat);
                }
            } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.d(TAG, "Output buffer changed.");
            } else {
                ByteBuffer outputBuffer = mCodec.getOutputBuffer(outIndex);

                if (mCallback != null) {
                    mCallback.onDataEncoded(outputBuffer, bufferInfo);
                }

                // Returned without rendering, so the callback must copy the encoded bytes before
                // it returns.
                mCodec.releaseOutputBuffer(outIndex, false);
            }

            // Runs after every dequeue, including one that delivered a buffer, so the loop can end
            // between any two outputs.
            if (checkStop()) {
                if (mCallback != null) {
                    mCallback.onEncodeFinish();
                }
                return;
            }
        }
    }
}
