/*
 * Runs an Android MediaCodec audio decoder on its own thread, fed from the shared AudioFramePipe;
 * AAC is the only codec type that maps to a mime. mStatus enforces the call order. init moves
 * Invalid to Initialized, registerIOCallback moves it to Prepared, start spawns the loop that
 * starts the codec and sets Working, and stop sets Stopped, joins the thread, releases the codec
 * and returns to Invalid. Each pass of the loop pulls one encoded frame, queues it, then drains
 * all ready output to the callback as PmcData. Calls made in the wrong status are logged and
 * ignored.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.uvctransmission.common.LogUtil;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public class AudioDecoder {
    private static final String TAG = "AudioDecoder";
    /**
     * Multiplied by mCount to form the presentation time passed to queueInputBuffer.
     */
    private static final int TIME_INTERVAL = 5;
    /**
     * When true, selectDecoder looks for a hardware decoder first and falls back to a software
     * one.
     */
    private final boolean mHardwareAccelerated;

    private long mCount;
    private IOCallback mIoCallback;
    private Thread mWorkThread;

    private MediaCodec mDecoder;
    private MediaFormat mFormat;

    /**
     * Atomic because the calling thread (stop) and the work thread (runLoop) both read and change
     * it.
     */
    private final AtomicReference<Status> mStatus;

    public AudioDecoder(boolean hardwareAccelerated) {
        mHardwareAccelerated = hardwareAccelerated;
        mStatus = new AtomicReference<>(Status.Invalid);
    }

    public void init(AudioCodecParams audioCodecParams) {
        // Only a new instance, or one that stop() has returned to Invalid, can be initialized.
        if (mStatus.get() != Status.Invalid) {
            LogUtil.e(TAG, "Reject init request because of error status, current status: " + mStatus
                    + " thread-" + Thread.currentThread().getName());
            return;
        }
        LogUtil.i(TAG, "init:" + audioCodecParams);
        String codecMime = getMime(audioCodecParams.codecType);
        // Any codec type other than AAC yields an empty mime and ends init with the status still
        // Invalid.
        if (codecMime.isEmpty()) {
            LogUtil.e(TAG, "Reject init request because of error AudioChCodecType, current AudioChCodecType: "
                    + audioCodecParams.codecType + " thread-" + Thread.currentThread().getName());
            return;
        }
        LogUtil.d(TAG, "init: mime=" + codecMime);
        MediaCodecInfo mediaCodecInfo = selectDecoder(codecMime, mHardwareAccelerated);
        if (mediaCodecInfo == null) {
            LogUtil.e(TAG, "Fail to find target decoder ( " + codecMime + " ," + (mHardwareAccelerated ? "hardware" : "software")
                    + " ) thread-" + Thread.currentThread().getName());
            return;
        }
        // An IOException leaves the status Invalid, so registerIOCallback won't promote it and
        // start() will be rejected.
        try {
            mDecoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
            LogUtil.d(TAG, "init: decoder create success");

            mFormat = new MediaFormat();
            mFormat.setString(MediaFormat.KEY_MIME, codecMime);
            mFormat.setInteger(MediaFormat.KEY_PRIORITY, 0);
            mFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_PartialFrame, true);
            mFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, audioCodecParams.smpRate);
            mFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, audioCodecParams.channelCount);
            // ADTS
            mFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            mFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            // Bitrate
            int bitrate = audioCodecParams.bitDepth * audioCodecParams.smpRate * audioCodecParams.channelCount;
            // This is the raw PCM rate: 16 bits × 48000 Hz × 2 channels = 1,536,000 bits/s.
            mFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);

            byte[] csd0 = AudioSpecificConfigGenerator.generateCsd0(audioCodecParams.smpRate, audioCodecParams.channelCount, codecMime);
            LogUtil.d(TAG, "init: csd-0:" + AudioSpecificConfigGenerator.bytesToHex(csd0));
            ByteBuffer csd0Buffer = ByteBuffer.wrap(csd0);
            // csd-0 carries the AAC AudioSpecificConfig, built from sample rate and channel count,
            // which the codec reads during configure.
            mFormat.setByteBuffer("csd-0", csd0Buffer);

            // No surface, crypto or flags, so the output arrives in ByteBuffers.
            mDecoder.configure(mFormat, null, null, 0);
            mStatus.set(Status.Initialized);
            LogUtil.d(TAG, "Initialized. thread-" + Thread.currentThread().getName());
        } catch (IOException e) {
            LogUtil.d(TAG, e.getMessage(), e);
        }
    }

    public void start() {
        // Needs both init and registerIOCallback to have run, which guarantees mIoCallback is set
        // before the loop calls it.
        if (mStatus.get() != Status.Prepared) {
            LogUtil.e(TAG, "Reject start request because of error status, current status: " + mStatus
                    + " thread-" + Thread.currentThread().getName());
            return;
        }

        if (mDecoder == null) {
            LogUtil.e(TAG, "start fail, decoder is null");
            return;
        }
        // codec start() and the switch to Working happen on this new thread, not on the caller's.
        mWorkThread = new Thread(this::runLoop);
        mWorkThread.setName("AudioDecoderThread");
        mWorkThread.setPriority(Thread.MAX_PRIORITY);
        mWorkThread.start();

    }

    /**
     * Setting Stopped ends the loop, which then stops the codec in closeInternal; join waits for
     * that before release frees the codec.
     */
    public void stop() {
        if (mDecoder == null) {
            return;
        }
        LogUtil.d(TAG, "stop");
        mStatus.set(Status.Stopped);
        try {
            mWorkThread.join();
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "release:  mWorkThread.join() fail" + e.getMessage());
        }
        mDecoder.release();
        mDecoder = null;
        LogUtil.d(TAG, "released. thread-" + Thread.currentThread().getName());
        // Returning to Invalid lets the same instance be initialized again.
        mStatus.set(Status.Invalid);
        LogUtil.d(TAG, "stop finish");
    }

    private void runLoop() {
        mDecoder.start();
        // compareAndSet so that a stop() which already set Stopped isn't overwritten; in that case
        // the loop body never runs and closeInternal stops the codec.
        mStatus.compareAndSet(Status.Prepared, Status.Working);
        LogUtil.d(TAG, "Started. thread-" + Thread.currentThread().getName());
        mCount = 0;
        // Discards frames queued before the codec was running.
        AudioFramePipe.getInstance().clear();
        MediaCodec.BufferInfo reusableInfo = new MediaCodec.BufferInfo();
        while (mStatus.get() == Status.Working) {
            EncodedAudioFrame encodedAudioFrame = AudioFramePipe.getInstance().pullFrameData();
            // Null after the pipe's 1 s poll timeout; looping back re-checks the status so a
            // stop() is noticed.
            if (encodedAudioFrame == null) {
                continue;
            }
            // A timeout of -1 waits with no limit for a free input buffer.
            int inputIndex = mDecoder.dequeueInputBuffer(-1);
            if (inputIndex < 0) {
                continue;
            }
            ByteBuffer inputByteBuffer = mDecoder.getInputBuffer(inputIndex);
            ((Buffer) inputByteBuffer).clear();
            inputByteBuffer.put(encodedAudioFrame.payload, 0, encodedAudioFrame.payloadLen);
            mDecoder.queueInputBuffer(inputIndex, 0, encodedAudioFrame.payloadLen, mCount * TIME_INTERVAL, 0);

            int outIndex;
            // A timeout of 0 drains every output that is ready without waiting, before the next
            // frame is taken; one input can yield zero or several outputs.
            while ((outIndex = mDecoder.dequeueOutputBuffer(reusableInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    LogUtil.d(TAG, "runLoop: INFO_OUTPUT_FORMAT_CHANGED");
                    // Keeps the codec's actual output format in mFormat.
                    mFormat = mDecoder.getOutputFormat();
                    continue;
                }

                // Nothing to refresh, because each output buffer is fetched by index with
                // getOutputBuffer.
                if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    LogUtil.d(TAG, "Output buffer changed. thread-" + Thread.currentThread().getName());
                    continue;
                }

                ByteBuffer outputByteBuffer = mDecoder.getOutputBuffer(outIndex);
                int outputSize = outputByteBuffer.remaining();
                // Copied out so the codec buffer can be released right after the callback; the
                // callback receives its own array.
                byte[] data4Decode = new byte[outputSize];
                outputByteBuffer.get(data4Decode);
                PmcData pmcData = new PmcData();
                pmcData.data = data4Decode;
                pmcData.length = data4Decode.length;
                // Every output drained in this pass gets the timestamp of the frame queued in this
                // pass.
                pmcData.timeStamp = encodedAudioFrame.timeStamp;
                mIoCallback.outputPmcData(pmcData);
                LogUtil.v(TAG, "decode:" + pmcData);
                // false: no surface to render to, the buffer is just returned to the codec.
                mDecoder.releaseOutputBuffer(outIndex, false);
            }
        }

        // Frames left over are dropped here, and the codec is stopped on this thread; release
        // stays in stop() after the join.
        AudioFramePipe.getInstance().clear();
        closeInternal();
        LogUtil.d(TAG, "Closed.");
    }

    private void closeInternal() {
        // Acts only after stop(); in any other status the codec is left started.
        if (mStatus.get() != Status.Stopped) {
            LogUtil.e(TAG, "Reject closeInternal request because of error status, current status: " + mStatus
                    + " thread-" + Thread.currentThread().getName());
            return;
        }
        try {
            mDecoder.stop();
        } catch (Exception e) {
            Log.e(TAG, "closeInternal: ", e);
        }
    }

    /**
     * If hardware is requested, it first scans non-encoders for a hardware decoder supporting the
     * mime, comparing case-insensitively. It then scans software decoders, and it returns the
     * first match, or null if none matches.
     */
    private static MediaCodecInfo selectDecoder(String codecMime, boolean hardwareAccelerated) {
        if (hardwareAccelerated) {
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            for (MediaCodecInfo info : mediaCodecList.getCodecInfos()) {
                if (!info.isEncoder() && checkDecoderHardwareAccelerated(info)) {
                    String[] supportedTypes = info.getSupportedTypes();
                    for (String mineType : supportedTypes) {
                        if (mineType.equalsIgnoreCase(codecMime)) {
                            LogUtil.d(TAG, "find " + info.getName() + " thread-" + Thread.currentThread().getName());
                            return info;
                        }
                    }
                }
            }
        }

        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo info : mediaCodecList.getCodecInfos()) {
            if (!info.isEncoder() && !checkDecoderHardwareAccelerated(info)) {
                String[] supportedTypes = info.getSupportedTypes();
                for (String mineType : supportedTypes) {
                    if (mineType.equalsIgnoreCase(codecMime)) {
                        LogUtil.d(TAG, "find " + info.getName() + " thread-" + Thread.currentThread().getName());
                        return info;
                    }
                }
            }
        }
        return null;
    }

    private static boolean checkDecoderHardwareAccelerated(MediaCodecInfo info) {
        // From API 29 the platform's own flag decides; before that, names starting with the
        // platform software codec prefixes count as software and all other names as hardware.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isHardwareAccelerated();
        } else {
            return !info.getName().startsWith("OMX.google")
                    && !info.getName().startsWith("c2.android");
        }
    }

    /**
     * The pipe is a process-wide singleton, so every decoder instance reads from the same queue.
     */
    public void inputFrameDate(EncodedAudioFrame encodedAudioFrame) {
        AudioFramePipe.getInstance().postFrameData(encodedAudioFrame);
    }

    public interface IOCallback {
        void outputPmcData(PmcData pmcData);
    }

    /**
     * Besides storing the callback, it advances Initialized to Prepared, the status start()
     * requires; in any other status it only stores the callback.
     */
    public void registerIOCallback(IOCallback callback) {
        if (mStatus.get() == Status.Initialized) {
            mStatus.set(Status.Prepared);
        }
        mIoCallback = callback;
    }

    private static String getMime(int cemCodecType) {
        String mime = "";
        switch (cemCodecType) {
            case AudioCodecParams.CODE_TYPE_PT_AAC:
                mime = MediaFormat.MIMETYPE_AUDIO_AAC;
                break;
        }
        return mime;
    }

    /**
     * Normal cycle: Invalid, Initialized, Prepared, Working, Stopped, then back to Invalid.
     */
    enum Status {
        Invalid, Initialized, Prepared, Working, Stopped
    }
}
