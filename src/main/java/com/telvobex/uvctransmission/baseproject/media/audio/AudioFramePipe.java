/*
 * A process-wide queue that hands encoded audio frames from producers to the decoder loop; it is
 * created lazily with double-checked locking on the volatile instance.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.uvctransmission.common.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioFramePipe {
    private static final String TAG = "AudioFramePipe";

    private static volatile AudioFramePipe mInstance;
    /**
     * When three or more frames are waiting, posting clears them all before adding, so the
     * consumer jumps to the newest frame instead of falling behind.
     */
    private static final int MAX_QUEUE_SIZE = 3;
    private final LinkedBlockingQueue<EncodedAudioFrame> mQueue = new LinkedBlockingQueue<>();

    private AudioFramePipe() {
    }

    public static AudioFramePipe getInstance() {
        if (mInstance == null) {
            synchronized (AudioFramePipe.class) {
                if (mInstance == null) {
                    mInstance = new AudioFramePipe();
                }
            }
        }
        return mInstance;
    }

    public void postFrameData(EncodedAudioFrame encodedAudioFrame) {

        if (mQueue.size() >= MAX_QUEUE_SIZE) {
            LogUtil.v(TAG, "drop frame.");
            mQueue.clear();
        }
        mQueue.offer(encodedAudioFrame);
    }

    public EncodedAudioFrame pullFrameData() {
        try {
            // Waits at most 1 s and returns null on timeout or interrupt, so the caller can
            // re-check its own state.
            return mQueue.poll(1, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            return null;
        }
    }

    public void clear() {
        mQueue.clear();
    }
}
