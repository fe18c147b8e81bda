/*
 * Sets up a surface-fed H.264 encoder for 1920x1080 at 30 frames per second, and lets another
 * thread end it through a stop flag that checkStop reports.
 */
package com.telvobex.codec.avc;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.telvobex.codec.SurfaceEncoder;

import java.util.concurrent.atomic.AtomicReference;

public class AVCEncoder extends SurfaceEncoder {
    private final AtomicReference<Boolean> mStop = new AtomicReference<>(false);

    public AVCEncoder(boolean isHardwareAccelerated) {
        super(MediaFormat.MIMETYPE_VIDEO_AVC, isHardwareAccelerated);
    }

    public void stop() {
        mStop.set(true);
    }

    @Override
    protected MediaFormat createMediaFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // 1024 * 1024 * 32 / 8 = 4194304 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1024 * 1024 * 32 / 8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // B-frames are turned off only on Android 10 (API 29) and later, where this key
            // exists.
            format.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);
        }
        // One key frame every 2 seconds, which is every 60 frames at 30 fps.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        return format;
    }

    @Override
    protected boolean checkStop() {
        return mStop.get();
    }


}
