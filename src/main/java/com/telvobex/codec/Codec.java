/*
 * Wraps an Android MediaCodec in a lifecycle tracked by an atomic status. init picks a matching
 * codec and builds the format, configure binds surfaces, and start spawns a worker thread that
 * runs the subclass's codecLoop. release joins that thread and frees the codec. The lifecycle
 * methods check the status and refuse out-of-order calls with a log, following Invalid,
 * Initialized, Prepared, Working, Stopped and back to Invalid. Subclasses supply the format,
 * whether an input surface is used, the loop, and the stop test that ends it.
 */
package com.telvobex.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicReference;

public abstract class Codec {
    /**
     * Built from the runtime class, so log lines name the concrete subclass rather than Codec.
     */
    protected final String TAG = getClass().getSimpleName();
    protected final String mMime;

    private final boolean mIsEncoder;
    private final boolean mIsHardwareAccelerated;
    /**
     * Atomic because the worker thread writes Working and Stopped while the calling thread reads
     * the status.
     */
    private final AtomicReference<CodecStatus> mStatus;
    protected MediaCodec mCodec;
    protected MediaFormat mFormat;
    protected Surface mInputSurface;
    protected Surface mOutputSurface;
    private Thread mWorkThread;

    public Codec(String mime, boolean isEncoder, boolean isHardwareAccelerated) {
        this.mMime = mime;
        mIsEncoder = isEncoder;
        mIsHardwareAccelerated = isHardwareAccelerated;
        mStatus = new AtomicReference<>(CodecStatus.Invalid);
    }

    /**
     * Accepted only from Invalid, which release also returns to, so a released instance can be
     * initialized again.
     */
    public boolean init() {
        if (mStatus.get() != CodecStatus.Invalid) {
            Log.e(TAG, "Reject init request because of error status, current status: "
                    + mStatus.get() + ", thread-" + Thread.currentThread().getName());
            return false;
        }
        if (mMime == null || mMime.isEmpty()) {
            Log.e(TAG, "Reject init request because of empty mime, thread-" + Thread.currentThread().getName());
            return false;
        }
        // Returns null when nothing matches, for example when a hardware codec is requested for a
        // mime that only software codecs support.
        MediaCodecInfo codecInfo = selectCodec(mIsEncoder, mMime, mIsHardwareAccelerated);
        if (codecInfo == null) {
            Log.e(TAG, "Reject init request because of no codec found, thread-" + Thread.currentThread().getName());
            return false;
        }
        // Any exception from creating the codec or building the format lands in the empty catch,
        // leaving the status Invalid and reaching the failure log below.
        try {
            mCodec = MediaCodec.createByCodecName(codecInfo.getName());
            mFormat = createMediaFormat();
            mStatus.set(CodecStatus.Initialized);
            Log.v(TAG, "Init codec success, codec name: " + codecInfo.getName()
                    + ", mime: " + mMime + ", thread-" + Thread.currentThread().getName());
            return true;
        } catch (Exception e) {
        }

        Log.e(TAG, "Reject init request because of create codec failed, thread-" + Thread.currentThread().getName());
        return false;
    }

    public boolean configure() {
        if (mStatus.get() != CodecStatus.Initialized) {
            Log.e(TAG, "Reject configure request because of error status, current status: "
                    + mStatus.get() + ", thread-" + Thread.currentThread().getName());
            return false;
        }

        // An encoder gets the encode flag and no output surface, and its input surface must be
        // created after configure and before start. A decoder renders to mOutputSurface, and with
        // a null surface it delivers output in ByteBuffers.
        if (mIsEncoder) {
            mCodec.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (useInputSurface())
                mInputSurface = mCodec.createInputSurface();
        } else
            mCodec.configure(mFormat, mOutputSurface, null, 0);

        mStatus.set(CodecStatus.Prepared);
        return true;
    }

    public boolean start() {
        if (mStatus.get() != CodecStatus.Prepared) {
            Log.e(TAG, "Reject start request because of error status, current status: "
                    + mStatus + " thread-" + Thread.currentThread().getName());
            return false;
        }

        // The status is not changed here; the worker sets Working once it runs, so right after
        // start returns the status may still read Prepared.
        mWorkThread = new Thread(this::runLoop);
        mWorkThread.setPriority(Thread.MAX_PRIORITY);
        mWorkThread.start();

        return true;
    }

    /**
     * Accepted only in Stopped, which the worker sets as the last step of closeInternal. join then
     * waits for the thread to exit before the codec is freed, and an interrupted join still goes
     * on to release.
     */
    public void release() {
        if (mStatus.get() != CodecStatus.Stopped) {
            Log.e(TAG, "Reject release request because of error status, current status: "
                    + mStatus.get() + ", thread-" + Thread.currentThread().getName());
            return;
        }
        try {
            mWorkThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mCodec.release();
        mCodec = null;
        Log.d(TAG, "released. thread-" + Thread.currentThread().getName());
        mStatus.set(CodecStatus.Invalid);
    }

    public void setOutputSurface(Surface surface) {
        // Before configure, the surface is only stored so that configure can hand it to the
        // decoder; once configured, it is swapped on the live codec.
        if (mStatus.get() == CodecStatus.Initialized) {
            mOutputSurface = surface;
        } else if (mStatus.get() == CodecStatus.Prepared || mStatus.get() == CodecStatus.Working) {
            mCodec.setOutputSurface(surface);
            mOutputSurface = surface;
        } else {
            Log.e(TAG, "Reject setOutputSurface request because of error status, current status: "
                    + mStatus.get() + ", thread-" + Thread.currentThread().getName());
        }
    }

    public Surface getOutputSurface() {
        return mOutputSurface;
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public MediaFormat getFormat() {
        return mFormat;
    }

    public boolean isEncoder() {
        return mIsEncoder;
    }

    public boolean hardwareAccelerated() {
        return mIsHardwareAccelerated;
    }

    public String MIME() {
        return mMime;
    }

    public CodecStatus getCurrentStatus() {
        return mStatus.get();
    }

    /**
     * Runs on the worker thread: sets Working, starts the codec, and blocks in the subclass loop
     * until that returns, then stops the codec and marks it Stopped.
     */
    protected void runLoop() {
        mStatus.set(CodecStatus.Working);
        mCodec.start();
        Log.v(TAG, "Codec started, thread-" + Thread.currentThread().getName());
        codecLoop(new MediaCodec.BufferInfo());
        closeInternal();
        Log.d(TAG, "Closed.");
    }

    protected void closeInternal() {
        if (mStatus.get() == CodecStatus.Working) {
            mCodec.stop();
            Log.v(TAG, "Codec stopped, thread-" + Thread.currentThread().getName());
        }
        mCodec.stop();
        mStatus.set(CodecStatus.Stopped);
    }

    protected abstract boolean useInputSurface();

    protected abstract MediaFormat createMediaFormat();

    protected abstract void codecLoop(MediaCodec.BufferInfo bufferInfos);

    /**
     * Polled by each codecLoop implementation; returning true ends the loop.
     */
    protected abstract boolean checkStop();

    /**
     * Scans the regular codec list in order and returns the first codec whose direction and
     * hardware flag match and whose supported types include mime, compared ignoring case.
     */
    public static MediaCodecInfo selectCodec(boolean encoder, String mime, boolean hardwareAccelerated) {
        MediaCodecList mcl = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo codecInfo : mcl.getCodecInfos()) {
            if (codecInfo.isEncoder() == encoder && checkHardwareAccelerated(codecInfo) == hardwareAccelerated) {
                for (String supportedType : codecInfo.getSupportedTypes()) {
                    if (supportedType.equalsIgnoreCase(mime))
                        return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * From Android Q onward the platform reports this; earlier versions treat any codec whose name
     * lacks the software prefixes as hardware.
     */
    public static boolean checkHardwareAccelerated(MediaCodecInfo codecInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isHardwareAccelerated();
        } else {
            return !codecInfo.getName().startsWith("OMX.google") && !codecInfo.getName().startsWith("c2.android");
        }
    }
}
