/*
 * Owns at most one VideoDecoder and starts it only once both codec params and a Surface have been
 * supplied, in either order. Every state change runs on one HandlerThread, so the fields need no
 * locking and a blocking decoder close never stalls the caller. Starts are delayed messages; a
 * stop cancels any that are still pending and clears the stored params and surface, so both must
 * be supplied again.
 */
package com.telvobex.uvctransmission.baseproject.media.video;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.telvobex.bean.VideoCodecParams;
import com.telvobex.uvctransmission.common.LogUtil;

public class VideoDecoderHolder {
    public static final String TAG = "VideoDecoderHolder";

    private static final int CODE_START_DECODER = 1;
    private static final int CODE_STOP_DECODER = 2;

    private VideoDecoder mDecoder = null;
    private Surface mSurface = null;
    private VideoCodecParams mParams = null;
    private VideoDecoder.Callback mCallback = null;
    private final HandlerThread worker = new HandlerThread("VideoDecoderHolder");

    public void setCallback(VideoDecoder.Callback callback) {
        mCallback = callback;
    }


    private final Handler mWorkerHandler;

    public VideoDecoderHolder() {
        worker.start();
        // Runs on the worker looper, so a start and a stop never overlap.
        mWorkerHandler = new Handler(worker.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // An existing decoder is closed first, which blocks until its thread ends, before
                // a hardware-accelerated one is built from the current params and surface.
                if (msg.what == CODE_START_DECODER) {
                    if (mDecoder != null) {
                        mDecoder.close();
                    }
                    mDecoder = new VideoDecoder(true, mParams, mSurface);
                    LogUtil.d(TAG, "create video decoder-" + String.valueOf(mDecoder));
                    mDecoder.setCallback(mCallback);
                    mDecoder.start();
                } else if (msg.what == CODE_STOP_DECODER) {
                    // Pending delayed starts are removed, so a start sent just before close can't
                    // recreate the decoder afterwards.
                    mWorkerHandler.removeMessages(CODE_START_DECODER);
                    if (mDecoder != null) {
                        LogUtil.d(TAG, "release video decoder-" + String.valueOf(mDecoder));
                        mDecoder.close();
                    }
                    mSurface = null;
                    mParams = null;
                    mDecoder = null;
                }
            }
        };
    }

    /**
     * Each call that completes the pair queues another delayed start. Each such start replaces the
     * running decoder.
     */
    public void tryStart(VideoCodecParams videoCodecParams) {
        mWorkerHandler.post(() -> {
            mParams = videoCodecParams;
            if (mSurface != null) {
                start();
            }
        });
    }

    public void tryStart(Surface surface) {
        mWorkerHandler.post(() -> {
            mSurface = surface;
            if (mParams != null) {
                start();
            }
        });
    }

    private void start() {
        // The start runs 500 ms later on the worker thread, not immediately.
        mWorkerHandler.sendEmptyMessageDelayed(CODE_START_DECODER, 500);
    }

    public void close() {
        mWorkerHandler.sendEmptyMessage(CODE_STOP_DECODER);
    }

    /**
     * Ends the worker looper when this holder is garbage-collected. quitSafely lets already-due
     * messages run first.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        worker.quitSafely();
    }
}
