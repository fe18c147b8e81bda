/*
 * Decodes H.264 or H.265 frames pulled from the shared VideoFramePipe onto a Surface, on its own
 * worker thread. start spawns that thread to run guardRun. guardRun calls init to pick a decoder
 * and build the format, configure to bind it to the Surface, prepareInput to start it and clear
 * the pipe, and decoderLoop to alternate feeding one frame with draining outputs until mStop is
 * set. close sets mStop and joins the thread. guardRun's finally releases the codec before the
 * thread ends. Output size changes go to the Callback, with known interlaced half heights doubled.
 */
package com.telvobex.uvctransmission.baseproject.media.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.uvctransmission.common.LogUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoDecoder {
    private static final String TAG = "VideoDecoder";
    private final VideoCodecParams mParams;
    private final boolean mHardwareAccelerated;
    private MediaCodec mDecoder;
    private MediaFormat mFormat;
    private final Surface mSurface;
    private Thread mWorkThread;
    /**
     * Written by close on the caller's thread and polled by the worker before each frame and each
     * output dequeue.
     */
    private final AtomicBoolean mStop = new AtomicBoolean(false);
    private Callback mCallback;
    private static final int TIME_INTERVAL = 5;
    private long mCount;
    /**
     * True until a parameter-set frame arrives. Frames before it are discarded, since the decoder
     * needs those headers first.
     */
    private boolean mNeedIdr;
    /**
     * Wall-clock time of the previous rendered output, used only to log the interval between
     * outputs.
     */
    private long lastTime = 0;
    private long lastInputTime = 0;

    public interface Callback {
        void onFrameSizeChanged(int width, int height);
    }

    public VideoDecoder(boolean hardwareAccelerated, VideoCodecParams params, Surface surface) {
        mHardwareAccelerated = hardwareAccelerated;
        mParams = params;
        mSurface = surface;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Exceptions escaping guardRun are logged and reported to Firebase Crashlytics, not rethrown,
     * so the thread ends quietly and the codec is already released by guardRun's finally.
     */
    public void start() {
        mWorkThread = new Thread(() -> {
            try {
                guardRun();
            } catch (Exception e) {
                LogUtil.d(TAG, e.getMessage(), e);
                FirebaseCrashlytics.getInstance().setCustomKey("VideoDecoderException", "Error on guardRun()");
                FirebaseCrashlytics.getInstance().log("video decoder exception on guardRun(): " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
        mWorkThread.setPriority(Thread.MAX_PRIORITY);
        mWorkThread.setName("VideoDecoderThread");
        mWorkThread.start();
    }

    /**
     * Blocks the caller until the worker returns. It needs a prior start, because mWorkThread is
     * only assigned there.
     */
    public void close() {
        Log.d(TAG, "request stop");
        mStop.set(true);
        try {
            mWorkThread.join();
            LogUtil.d(TAG, "stop finish");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The steps must run in this order, since each uses what the previous one set up. If init
     * returns without creating a codec, configure throws a NullPointerException that start's catch
     * reports, and the null check here skips release.
     */
    private void guardRun() {
        try {
            init();
            configure();
            prepareInput();
            decoderLoop();
        } finally {
            if (mDecoder != null) {
                release();
            }
        }
    }

    /**
     * Returns early, leaving mDecoder null, for an unsupported codec type or when no decoder
     * matches the hardware preference.
     */
    private void init() {
        final String mime = getMime(mParams.videoChCodecType);
        if (mime.isEmpty()) {
            return;
        }

        MediaCodecInfo codecInfo = selectDecoder(mime, mHardwareAccelerated);
        if (codecInfo == null) {
            Log.e(TAG, "Fail to find target decoder"
                    + " ( " + mime + " ," + (mHardwareAccelerated ? "hardware" : "software") + " ) "
                    + "thread-" + Thread.currentThread().getName());
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.i(TAG, "codec  info :" + codecInfo.isHardwareAccelerated());
        }

        try {
            mDecoder = MediaCodec.createByCodecName(codecInfo.getName());
            mFormat = new MediaFormat();
            mFormat.setString(MediaFormat.KEY_MIME, mime);
            // Width and height come from the params' maximum dimensions. The real stream size is
            // learned later from INFO_OUTPUT_FORMAT_CHANGED.
            mFormat.setInteger(MediaFormat.KEY_WIDTH, mParams.maxWid);
            mFormat.setInteger(MediaFormat.KEY_HEIGHT, mParams.maxHei);
            mFormat.setInteger(MediaFormat.KEY_PRIORITY, 0); // 0 - realtime priority
            // Partial frames are enabled so input may arrive in pieces. Low latency is requested
            // only on Android R and later, where that feature flag exists.
            mFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_PartialFrame, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
            }
            Log.d(TAG, "Initialized. thread-" + Thread.currentThread().getName());
        } catch (IOException e) {
            Log.e(TAG, "Fail to create decoder. thread-" + Thread.currentThread().getName());
            throw new RuntimeException(e);
        }
    }

    private void configure() {
        // Output goes to the Surface, so decoded frames are rendered by releaseOutputBuffer and
        // never copied out here.
        mDecoder.configure(mFormat, mSurface, null, 0);
        Log.d(TAG, "Prepared. thread-" + Thread.currentThread().getName());
    }

    private void prepareInput() {
        mDecoder.start();
        Log.d(TAG, "Started. thread-" + Thread.currentThread().getName());
        mNeedIdr = true;
        mCount = 0;
        // Drops frames queued before the decoder started, so decoding begins with fresh data.
        VideoFramePipe.getInstance().clear();
    }

    /**
     * Each pass pulls one frame, queues it and then drains every ready output without waiting.
     * mStop is checked only at these two points.
     */
    private void decoderLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            if (mStop.get()) {
                break;
            }

            // A null frame just retries the loop at once, without waiting.
            EncodedVideoFrame frameData = VideoFramePipe.getInstance().pullFrameData();
            if (frameData == null) {
                continue;
            }
            LogUtil.v(TAG, "pullFrameData invTime = " + (frameData.timeStamp - lastInputTime));
            lastInputTime = frameData.timeStamp;
            // wait for the parameter sets before feeding the decoder
            if (mNeedIdr) {
                // For HEVC decoding starts at a frame whose first NALU is a VPS, and for AVC at
                // one whose first NALU is an SPS. Only the header at offset 0 is checked.
                if (TextUtils.equals(mFormat.getString(MediaFormat.KEY_MIME), MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    boolean[] fourCode = new boolean[1];
                    fourCode[0] = false;
                    int naluType = NaluPacketParser.getH265NaluHeadType(frameData.payload, frameData.payload.length, 0, fourCode);
                    if (naluType == NaluPacketParser.Type_VPS) {
                        mNeedIdr = false;
                    } else {
                        continue;
                    }
                } else if (TextUtils.equals(mFormat.getString(MediaFormat.KEY_MIME), MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    boolean[] fourCode = new boolean[1];
                    fourCode[0] = false;
                    int naluType = NaluPacketParser.getH264NaluHeadType(frameData.payload, frameData.payload.length, 0, fourCode);
                    if (naluType == NaluPacketParser.Type_SPS) {
                        mNeedIdr = false;
                    } else {
                        continue;
                    }
                } else {
                    // Any other MIME type never clears mNeedIdr, so every frame is dropped.
                    continue;
                }
            }

            // A timeout of -1 waits until an input buffer is free.
            final int inputIndex = mDecoder.dequeueInputBuffer(-1);
            LogUtil.v(TAG, "dequeueInputBuffer");
            if (inputIndex >= 0) {
                final ByteBuffer buffer = mDecoder.getInputBuffer(inputIndex);
                ((Buffer) buffer).clear();
                buffer.put(frameData.payload, 0, frameData.payload.length);
                // queueInputBuffer takes microseconds, so the frame timestamp is divided by 1000.
                // For example, 5,000,000 becomes 5,000.
                mDecoder.queueInputBuffer(inputIndex, 0, frameData.payload.length, frameData.timeStamp / 1000, 0);
                LogUtil.v(TAG, "queueInputBuffer");
            }

            // A zero timeout returns at once. INFO_TRY_AGAIN_LATER ends the drain so the next
            // frame can be fed.
            while (!mStop.get()) {
                final int index = mDecoder.dequeueOutputBuffer(info, 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                }

                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    mFormat = mDecoder.getOutputFormat();
                    if (mCallback != null) {
                        int width = mFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int height = mFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        // Some streams report half the real height. checkInterlacedFormat maps
                        // those pairs back before the callback gets the size.
                        final Size size = checkInterlacedFormat(width, height);
                        Log.d(TAG, "Find input data format changed " + size.getWidth() + "x" + size.getHeight() + " thread-" + Thread.currentThread().getName());
                        mCallback.onFrameSizeChanged(size.getWidth(), size.getHeight());
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d(TAG, "Output buffer changed. thread-" + Thread.currentThread().getName());
                } else {
                    final long presentationTimeUs = info.presentationTimeUs;
                    // Passing true renders the buffer to the Surface and returns it to the codec.
                    mDecoder.releaseOutputBuffer(index, true);
                    long nowTime = System.currentTimeMillis();
                    long invTime = nowTime - lastTime;
                    LogUtil.v(TAG, "decode frame use time:" + invTime + " presentationTimeUs：" + presentationTimeUs);
                    lastTime = nowTime;
                }
            }
        }
    }

    private void release() {
        VideoFramePipe.getInstance().clear();
        try {
            mDecoder.stop();
        } finally {
            mDecoder.release();
            mDecoder = null;
        }
    }

    /**
     * Returns the first codec in list order that is a decoder, matches the hardware flag and
     * supports the MIME type, compared ignoring case. Returns null if none does.
     */
    private static MediaCodecInfo selectDecoder(String mime, boolean hardwareAccelerated) {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();

        for (MediaCodecInfo info : codecInfos) {
            if (info.isEncoder()) {
                continue;
            }

            final boolean hardware = checkDecoderHardwareAccelerated(info);
            if (hardware != hardwareAccelerated) {
                continue;
            }

            String[] supportedTypes = info.getSupportedTypes();
            for (String type : supportedTypes) {
                if (type.equalsIgnoreCase(mime)) {
                    Log.d(TAG, "find " + info.getName() + " thread-" + Thread.currentThread().getName());
                    return info;
                }
            }
        }

        return null;
    }

    private static boolean checkDecoderHardwareAccelerated(MediaCodecInfo codecInfo) {
        final boolean hardware;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hardware = codecInfo.isHardwareAccelerated();
        } else {
            // Before Android Q there is no hardware query, so any codec without the platform's
            // software-codec name prefixes counts as hardware.
            hardware = !codecInfo.getName().startsWith("OMX.google")
                    && !codecInfo.getName().startsWith("c2.android");
        }
        return hardware;
    }

    /**
     * Maps a width/height pair that is exactly half height for a known resolution to the full
     * size. For example, 1920x540 becomes 1920x1080 and 1280x400 becomes 1280x800.
     */
    private static Size checkInterlacedFormat(int width, int height) {
        switch (width) {
            case 640:
                if (height == 240) return new Size(640, 480);//480 0x1E0
                break;
            case 800:
                if (height == 300) return new Size(800, 600);//600 0x258
                break;
            case 960:
                if (height == 270) return new Size(960, 540);//540 0x21C
                break;
            case 1024:
                if (height == 300) return new Size(1024, 600);//600 0x258
                if (height == 384) return new Size(1024, 768);//768 0x300
                break;
            case 1280:
                if (height == 360) return new Size(1280, 720);//720 0x2D0
                if (height == 400) return new Size(1280, 800);//800 0x320
                if (height == 512) return new Size(1280, 1024);//1024 0x400
                break;
            case 1366:
                if (height == 384) return new Size(1366, 768);//768 0x300
                break;
            case 1400:
                if (height == 525) return new Size(1400, 1050);//1050 0x41A
                break;
            case 1440:
                if (height == 450) return new Size(1440, 900);//900 0x384
                break;
            case 1600:
                if (height == 450) return new Size(1600, 900);//900 0x384
                if (height == 600) return new Size(1600, 1200);//1200 0x4B0
                break;
            case 1680:
                if (height == 525) return new Size(1680, 1050);//1050 0x41A
                break;
            case 1920:
                if (height == 540) return new Size(1920, 1080);
                if (height == 600) return new Size(1920, 1200);//1200 0x4B0
                break;
        }
        // Unlisted pairs are returned unchanged, so 1920x1080 stays 1920x1080.
        return new Size(width, height);
    }

    private static String getMime(int type) {
        switch (type) {
            case VideoCodecParams.MEDIA_TYPE_PT_H264:
                return MediaFormat.MIMETYPE_VIDEO_AVC;
            case VideoCodecParams.MEDIA_TYPE_PT_H265:
                return MediaFormat.MIMETYPE_VIDEO_HEVC;
        }
        // The empty string makes init give up without creating a codec.
        return "";
    }
}
