/*
 * Owns at most one software AudioDecoder. start() creates, initializes, wires and starts it in one
 * call, and stop() tears it down; both are synchronized so they can't interleave. Frames go to
 * whichever decoder is current and are dropped when there is none.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import android.util.Log;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedAudioFrame;

public class AudioDecoderHolder {
    private static final String TAG = "AudioDecoderHolder";
    private AudioDecoder mAudioDecoder;

    public synchronized void start(AudioCodecParams audioCodecParams, AudioDecoder.IOCallback ioCallback) {
        // A second start without a stop is logged and ignored, leaving the running decoder as it
        // is.
        if (mAudioDecoder != null) {
            Log.e(TAG, "start: mAudioDecoder != null");
            return;
        }
        // false restricts decoder selection to software codecs.
        mAudioDecoder = new AudioDecoder(false);
        mAudioDecoder.init(audioCodecParams);
        mAudioDecoder.registerIOCallback(ioCallback);
        mAudioDecoder.start();
    }

    public synchronized void stop() {
        if (mAudioDecoder == null) {
            Log.e(TAG, "releaseAudioDecoder: mAudioDecoder == null");
            return;
        }
        mAudioDecoder.stop();
        mAudioDecoder = null;
    }

    public void inputFrameDate(EncodedAudioFrame encodedAudioFrame) {
        // Read once into a local so the null check and the call use the same reference.
        AudioDecoder audioDecoder = mAudioDecoder;
        if (audioDecoder == null) {
            return;
        }
        audioDecoder.inputFrameDate(encodedAudioFrame);
    }
}
