package com.fendavik.telvobex.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.provider.MediaStore;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A recording from encoded samples: the muxer writes them into a MediaStore video and, once the
 * file passes its size limit, goes on in a new file from the next key frame. (Robolectric's
 * MediaMuxer writes each sample's bytes as they come, without an MP4 container.)
 */
@RunWith(RobolectricTestRunner.class)
public class Mp4MuxerTest {
    private static final int MB = 1024 * 1024;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled from onRecodingError on the muxer's side; each test checks it is empty only after
     * stopped has fired, so every error raised before the stop is in it.
     */
    private final List<Exception> errors = new ArrayList<>();
    /**
     * Counted down once by onStopMuxer; JUnit makes a new instance for each test, so one count is
     * enough.
     */
    private final CountDownLatch stopped = new CountDownLatch(1);

    /**
     * Every byte holds the same value, so the first and last byte of a written file show which
     * samples opened and closed it.
     */
    private static ByteBuffer sample(int size, int value) {
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) value);
        return ByteBuffer.wrap(data);
    }

    private static MediaCodec.BufferInfo info(int size, long ptsUs, boolean key) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, size, ptsUs, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        return info;
    }

    private void video(Mp4Muxer muxer, int size, int value, long ptsUs, boolean key) {
        muxer.addH264Data(sample(size, value), info(size, ptsUs, key));
    }

    /** Runs after everything queued on the muxer's thread so far. */
    private static void drain(Mp4Muxer muxer) throws InterruptedException {
        // The handler runs posted work in order, so this latch opens only after everything posted
        // earlier has run; the 10 second wait fails the test if that thread is stuck.
        CountDownLatch done = new CountDownLatch(1);
        muxer.mMuxerHandler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void recordingSplitsAtTheNextKeyFrameOverTheLimit() throws Exception {
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Mp4Muxer muxer = newMuxer();
        addFormats(muxer);
        muxer.startRecording();
        // Waits for the start to be handled on the muxer's thread before any sample is added.
        drain(muxer);

        // Traced sizes: first file = 1 MB (value 1) + 1 MB (value 2) + 100 KB (value 3) = 2 MB +
        // 100 KB; second file = 512 KB (value 4) + 1000 audio bytes (value 5).
        video(muxer, 1000, 9, 0, false);              // before the first key frame: dropped
        video(muxer, MB, 1, 10_000, true);
        video(muxer, MB, 2, 43_333, false);           // 2 MB: not yet over the limit
        video(muxer, 100 * 1024, 3, 76_666, false);   // over it: the file ends at the next key frame
        video(muxer, 512 * 1024, 4, 110_000, true);
        muxer.addAACData(sample(1000, 5), info(1000, 120_000, false));
        muxer.stopRecording();
        // Waits for onStopMuxer, which fires only after both files are finished.
        assertTrue(stopped.await(20, TimeUnit.SECONDS));
        assertTrue(errors.toString(), errors.isEmpty());

        assertEquals(2, mediaStore.rows.size());
        List<Long> ids = new ArrayList<>(mediaStore.rows.keySet());
        for (Map.Entry<Long, ContentValues> row : mediaStore.rows.entrySet()) {
            // An IS_PENDING of 0 shows the muxer finished the file rather than leaving it
            // half-written.
            assertEquals("finished file " + row.getKey(), 0, (int) row.getValue().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        }
        byte[] first = Files.readAllBytes(mediaStore.fileOf(ids.get(0)).toPath());
        byte[] second = Files.readAllBytes(mediaStore.fileOf(ids.get(1)).toPath());
        // The 1000-byte value-9 sample is missing here, which shows that data before the first key
        // frame is dropped.
        assertEquals(2 * MB + 100 * 1024, first.length);
        assertEquals(1, first[0]);
        assertEquals(3, first[first.length - 1]);
        // The audio sample lands in the second file because the split happened at the value-4 key
        // frame, before the audio arrived.
        assertEquals(512 * 1024 + 1000, second.length);
        assertEquals(4, second[0]);
        assertEquals(5, second[second.length - 1]);
        // a finished recording leaves no unfinished-file record behind
        assertNull(context.getSharedPreferences("Mp4Muxer", Context.MODE_PRIVATE).getString("FileName", null));
    }

    private Mp4Muxer newMuxer() throws InterruptedException {
        Mp4Muxer muxer = new Mp4Muxer(2, context);
        muxer.setOnRecodingListener(new Mp4Muxer.OnRecodingListener() {
            @Override public void onStopMuxer(boolean saveFile, Exception e) { stopped.countDown(); }
            @Override public void onRecodingError(Exception e) { errors.add(e); }
            @Override public void onPerVideoDataCallback(long relativeTimeMS) { }
            @Override public void onPerAudioDataCallback(long relativeTimeMS) { }
            @Override public void onSpaceWarning(long firstMsg) { }
        });
        return muxer;
    }

    private static void addFormats(Mp4Muxer muxer) {
        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        videoFormat.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67, 0x64}));
        videoFormat.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x68, (byte) 0xee}));
        muxer.addH264Format(videoFormat);
        muxer.addAACFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2));
    }

    /** An encoder hands out its sample at a non-zero offset in the output buffer. */
    @Test
    public void sampleAtAnOffsetIsRecorded() throws Exception {
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Mp4Muxer muxer = newMuxer();
        addFormats(muxer);
        muxer.startRecording();
        drain(muxer);

        // Sixteen zero bytes lie before the 1000 bytes of value 1, so any zero in the output means
        // the bytes before the offset were written too.
        byte[] output = new byte[16 + 1000];
        Arrays.fill(output, 16, output.length, (byte) 1);
        ByteBuffer buffer = ByteBuffer.wrap(output);
        buffer.position(16);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The offset is also set in BufferInfo, matching the buffer position, as an encoder's
        // output buffer would report it.
        info.set(16, 1000, 10_000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        muxer.addH264Data(buffer, info);
        muxer.stopRecording();
        assertTrue(stopped.await(20, TimeUnit.SECONDS));
        assertTrue(errors.toString(), errors.isEmpty());

        assertEquals(1, mediaStore.rows.size());
        byte[] written = Files.readAllBytes(mediaStore.fileOf(mediaStore.rows.keySet().iterator().next()).toPath());
        byte[] expected = new byte[1000];
        Arrays.fill(expected, (byte) 1);
        assertArrayEquals(expected, written);
    }

    /** Record is pressed before the formats are known and stopped; the next recording is kept. */
    @Test
    public void recordingAfterAStopBeforeTheFormatsIsKept() throws Exception {
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Mp4Muxer muxer = newMuxer();
        muxer.startRecording();
        drain(muxer);
        muxer.stopRecording();
        drain(muxer);
        // A start before the formats are known, followed by a stop, must create no MediaStore row.
        assertEquals(0, mediaStore.rows.size());

        // With the formats now set, this second start must produce a normal, finished recording
        // despite the earlier start and stop.
        addFormats(muxer);
        muxer.startRecording();
        drain(muxer);
        video(muxer, 1000, 7, 10_000, true);
        muxer.stopRecording();
        assertTrue(stopped.await(20, TimeUnit.SECONDS));
        assertTrue(errors.toString(), errors.isEmpty());

        assertEquals(1, mediaStore.rows.size());
        Map.Entry<Long, ContentValues> row = mediaStore.rows.entrySet().iterator().next();
        assertEquals(0, (int) row.getValue().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        byte[] written = Files.readAllBytes(mediaStore.fileOf(row.getKey()).toPath());
        assertEquals(1000, written.length);
        // The one file holds exactly the 1000-byte key frame of value 7, so nothing from the
        // aborted first attempt is left in it.
        assertEquals(7, written[0]);
    }
}
