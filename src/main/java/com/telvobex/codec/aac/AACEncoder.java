/*
 * Configures an AAC-LC stereo encoder at 44100 Hz on top of DataEncoder, and lets another thread
 * end it through a stop flag that checkStop reports.
 */
package com.telvobex.codec.aac;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.telvobex.codec.DataEncoder;

import java.util.concurrent.atomic.AtomicReference;

public class AACEncoder extends DataEncoder {
    /**
     * Set by stop() and read by checkStop; nothing in this class clears it, so a stopped instance
     * stays stopped.
     */
    private final AtomicReference<Boolean> mStop = new AtomicReference<>(false);

    public AACEncoder(boolean isHardwareAccelerated) {
        super(MediaFormat.MIMETYPE_AUDIO_AAC, isHardwareAccelerated);
    }

    public void stop() {
        mStop.set(true);
    }

    @Override
    protected MediaFormat createMediaFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        // 44100 Hz * 16 bit * 2 channels
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1411200);
        // Allows input buffers of up to 1048576 bytes (1 MiB).
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1048576);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_STEREO);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        return format;
    }

    @Override
    protected boolean checkStop() {
        return mStop.get();
    }


}
