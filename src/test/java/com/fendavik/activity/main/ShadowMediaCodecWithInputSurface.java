package com.fendavik.activity.main;

import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;

/**
 * Test stand-in for a device's encoders, on top of Robolectric's ShadowMediaCodec (which hands each
 * queued input buffer to the registered test codec and offers the result as output). What the
 * platform does in native code for a surface encoder is done here: {@link #createInputSurface}
 * gives a Surface each of whose posted frames (lockCanvas / unlockCanvasAndPost) becomes one input
 * buffer, stamped with the time it is posted and a key frame every KEY_I_FRAME_INTERVAL seconds;
 * {@link #signalEndOfInputStream} queues the end of the stream as soon as an input buffer is free.
 * {@link #addTestEncoders} registers a hardware H.264 encoder (SPS / PPS in csd-0 / csd-1 of its
 * output format, Annex-B access units) and an AAC encoder.
 */
@Implements(MediaCodec.class)
public class ShadowMediaCodecWithInputSurface extends ShadowMediaCodec {
    private static final byte[] START_CODE = {0, 0, 0, 1};
    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x1F, (byte) 0xDA, 0x01, 0x40, 0x16, (byte) 0xEC, 0x04, 0x40};
    private static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80};

    @RealObject
    private MediaCodec codec;
    private final Object inputLock = new Object();
    private Surface inputSurface;
    private long lastKeyFrameUs = -1;
    private int frames;
    private boolean endOfStream, endOfStreamQueued;

    /** The H.264 entry of the codec list is also what getCodecInfo finds for a codec made by type. */
    public static void addTestEncoders() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("test.h264.encoder").setIsEncoder(true).setIsHardwareAccelerated(true).setIsVendor(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecConfig(64, 64, new CodecConfig.Codec() {
            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(SPS));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(PPS));
            }

            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                if (in.hasRemaining()) {
                    out.put(START_CODE).put(in);
                }
            }
        }));
        // one AAC frame of a sixteenth of the PCM it is given
        addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecConfig(16384, 1024, (in, out) -> {
            in.limit(in.position() + in.remaining() / 16);
            out.put(in);
        }));
    }

    /**
     * The test encoders, but with an H.264 one that makes no output and only keeps the format it is
     * configured with (the array's one entry, null until then).
     */
    public static MediaFormat[] addTestEncodersKeepingTheVideoFormat() {
        addTestEncoders();
        MediaFormat[] configured = new MediaFormat[1];
        addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecConfig(64, 64, new CodecConfig.Codec() {
            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                configured[0] = format;
            }

            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
            }
        }));
        return configured;
    }

    @Implementation
    protected Surface createInputSurface() {
        inputSurface = new Surface() {
            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                super.unlockCanvasAndPost(canvas);
                frameDrawn();
            }
        };
        return inputSurface;
    }

    /** One NAL unit a frame: its header (IDR or non-IDR slice) and the frame's number. */
    private void frameDrawn() {
        synchronized (inputLock) {
            if (endOfStream) {
                return;
            }
            int index = codec.dequeueInputBuffer(0);
            if (index < 0) {
                return; // the encoder is behind: the frame is dropped
            }
            long ptsUs = System.nanoTime() / 1000;
            long keyIntervalUs = codec.getInputFormat().getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) * 1_000_000L;
            boolean key = lastKeyFrameUs < 0 || ptsUs - lastKeyFrameUs >= keyIntervalUs;
            if (key) {
                lastKeyFrameUs = ptsUs;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.put((byte) (key ? 0x65 : 0x41)).putInt(++frames);
            codec.queueInputBuffer(index, 0, input.position(), ptsUs, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        }
    }

    /** An empty buffer that does not end the stream gives no output (SDK 34's decode-only flag). */
    @Override
    @Implementation
    protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        boolean empty = size == 0 && (flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0;
        super.native_queueInputBuffer(index, offset, size, presentationTimeUs, empty ? flags | MediaCodec.BUFFER_FLAG_DECODE_ONLY : flags);
    }

    @Implementation
    protected void signalEndOfInputStream() {
        synchronized (inputLock) {
            endOfStream = true;
            queueEndOfStream();
        }
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        synchronized (inputLock) {
            queueEndOfStream();
        }
    }

    private void queueEndOfStream() {
        if (endOfStream && !endOfStreamQueued) {
            int index = codec.dequeueInputBuffer(0);
            if (index >= 0) {
                codec.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                endOfStreamQueued = true;
            }
        }
    }

    @Implementation
    protected void native_release() {
        if (inputSurface != null) {
            inputSurface.release();
        }
    }
}
