package com.telvobex.uvctransmission.wit07;

import android.graphics.PixelFormat;

import com.telvobex.standin.device.DeviceLink;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.view.StereoLevelMeterView;

import java.lang.reflect.Field;

/**
 * Test helper: a live feed from a stand-in device (an H.264 access unit of SPS, PPS and IDR at
 * 1080p30 and an ADTS AAC frame at 48 kHz, 16 bits, stereo, every 40 ms with rising timestamps
 * until closed) and the system's side of the screen (the render view's surface appears).
 */
public final class LiveFeed implements AutoCloseable {
    public static final byte[] FRAME = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80,
            0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x43};
    public static final byte[] ADTS = {(byte) 0xff, (byte) 0xf1, 0x4c, (byte) 0x80, 0x01, 0x3f, (byte) 0xfc, 0x21, 0x10, 0x04};

    private final Thread mSender;
    private volatile boolean mSending = true;

    public LiveFeed(DeviceLink link) {
        mSender = new Thread(() -> {
            for (long ms = 40; mSending; ms += 40) {
                link.sendVideo(96, 1920, 1080, 30, 8_000_000, ms, true, FRAME);
                link.sendAudio(37, 48000, 2, 16, ms, ADTS);
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "LiveFeed");
        mSender.start();
    }

    /**
     * What the system does when the render view is laid out: its surface is created and sized.
     */
    public static void showSurface(CineEyeRenderView view) {
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 1920, 1080);
    }

    /**
     * The left level the meter last took, in dB below full scale (positive), -1 before any.
     */
    public static float meterLeftDb(StereoLevelMeterView meter) {
        try {
            Field left = StereoLevelMeterView.class.getDeclaredField("leftDBValue");
            left.setAccessible(true);
            return left.getFloat(meter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void close() throws InterruptedException {
        mSending = false;
        mSender.join();
    }
}
