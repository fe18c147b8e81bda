package com.telvobex.uvctransmission.wit07;

import static com.telvobex.uvctransmission.wit07.MonitorLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;
import com.telvobex.standin.device.DeviceLink;
import com.telvobex.uvctransmission.R;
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

    /**
     * What a sidebar-style monitor makes of the feed: the decoders get its frames, the video drawn
     * into the render view's surface, the meter shows the level and the labels the formats.
     */
    public static void assertShown(Activity monitor, RecordingCodecs codecs) throws InterruptedException {
        assertTrue("the decoder gets the frames", await(() -> RecordingCodecs.contains(codecs.video, FRAME), 15000));
        assertTrue("and draws into the render view's input surface", codecs.videoSurface.isValid());
        assertTrue("the audio decoder gets the frames", await(() -> RecordingCodecs.contains(codecs.audio, ADTS), 15000));
        StereoLevelMeterView meter = monitor.findViewById(R.id.stereoLevelMeterView);
        assertTrue("the meter shows the decoded level",
                await(() -> Math.abs(meterLeftDb(meter) - 2.02f) < 0.05f, 15000));
        assertEquals("H264", text(monitor, R.id.video_code_type));
        assertEquals("1080p30", text(monitor, R.id.resolution_fps));
        assertEquals("AAC", text(monitor, R.id.audio_code_type));
        assertEquals("48K16bit", text(monitor, R.id.audio_sample_rate_bit_depth));
    }

    private static String text(Activity monitor, int id) {
        return ((TextView) monitor.findViewById(id)).getText().toString();
    }

    /**
     * The monitor's record switch, on for a second and off: a finished recording in the app's
     * movies.
     */
    public static void assertRecordsIntoTheAppsMovies(Activity monitor, MediaStoreStandIn mediaStore) throws InterruptedException {
        CompoundButton record = monitor.findViewById(R.id.swRecord);
        View recordLayout = monitor.findViewById(R.id.recordLayout);
        assertEquals(View.GONE, recordLayout.getVisibility());
        assertTrue("recording starts once the screen has the video", await(() -> {
            record.setChecked(false);
            record.setChecked(true);
            return recordLayout.getVisibility() == View.VISIBLE;
        }, 15000));
        assertTrue("a pending recording in the app's movies",
                await(() -> mediaStore.rows.values().stream().anyMatch(row -> row.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 1), 15000));
        await(() -> false, 1000);

        record.setChecked(false);
        assertEquals(View.GONE, recordLayout.getVisibility());
        assertTrue("finished", await(() -> mediaStore.rows.values().stream().anyMatch(row -> row.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0
                && (Environment.DIRECTORY_MOVIES + "/Telvobex SEE").equals(row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))), 15000));
    }

    @Override
    public void close() throws InterruptedException {
        mSending = false;
        mSender.join();
    }
}
