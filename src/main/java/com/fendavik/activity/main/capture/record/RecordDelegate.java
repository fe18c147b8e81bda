/*
 * Runs one MP4 recording session: it keeps the stream formats, owns an Mp4Muxer and relays the
 * muxer's events to a weakly held callback. Callers set both formats, call prepareRecord to create
 * the muxer, then call startRecord, which registers the formats and a listener before it starts
 * recording. Encoded samples given to the input methods reach the muxer only while the muxer
 * exists. stopRecord drops the muxer, so the next session needs prepareRecord again.
 */
package com.fendavik.activity.main.capture.record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.fendavik.telvobex.codec.Mp4Muxer;
import com.fendavik.activity.main.ITaskScheduler;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class RecordDelegate {

    /**
     * 录制委托类，负责录制的开始结束，以及与codec层的交互
     */
    private final static String TAG = "RecordDelegate";

    private Mp4Muxer mp4Muxer;

    /**
     * Every use reads this reference again and skips the call once the callback has been
     * collected, so the delegate does not by itself keep the callback alive.
     */
    private final WeakReference<IRecordDelegateCallback> mCallbackRef;

    /**
     * Each format is set once and never reset here, so later sessions reuse the formats from the
     * first one.
     */
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;

    private enum State {
        Idle, // 空闲
        Prepared, // 就绪
        Working // 录制
    }

    public RecordDelegate(IRecordDelegateCallback callback) {
        mCallbackRef = new WeakReference<>(callback);
    }

    /**
     * Samples that arrive before prepareRecord, or after a successful stopRecord, are dropped
     * without notice.
     */
    public void inputAudioData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        Log.i(TAG, "request muxer write audio data");
        if (mp4Muxer != null) {
            mp4Muxer.addAACData(buffer, bufferInfo);
        }
    }

    public void inputVideoData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        Log.i(TAG, "request muxer write video data");
        if (mp4Muxer != null) {
             mp4Muxer.addH264Data(buffer, bufferInfo);
        }

    }

    public void setVideoFormat(MediaFormat videoFormat) {
        if (videoFormat == null) {
            Log.e(TAG, "Empty video format");
            return;
        }
        // The first non-null format wins and later ones are ignored.
        if (this.videoFormat == null) {
            this.videoFormat = videoFormat;
        }
    }

    public void setAudioFormat(MediaFormat audioFormat) {
        if (audioFormat == null) {
            Log.e(TAG, "Empty audio format");
            return;
        }
        if (this.audioFormat == null) {
            this.audioFormat = audioFormat;
        }
    }

    public void prepareRecord(int rotation) {
        // No new muxer is created while one exists, so calling this again cannot change the
        // rotation. If the callback is gone, nothing is created and startRecord returns early.
        if (mp4Muxer == null && mCallbackRef.get() != null) {
            this.mp4Muxer = new Mp4Muxer(rotation, mCallbackRef.get().injectCurrentContext());
        }
    }

    /**
     * Returns silently, with no callback, when either format or the muxer is absent.
     */
    public void startRecord(ITaskScheduler scheduler) {
        if (videoFormat == null ||
                audioFormat == null) {
            return ;
        }
        if (mp4Muxer == null) {
            return ;
        }
        this.mp4Muxer.addAACFormat(audioFormat);
        this.mp4Muxer.addH264Format(videoFormat);

        mp4Muxer.setOnRecodingListener(new Mp4Muxer.OnRecodingListener() {
            @Override
            public void onRecodingError(Exception e) {
                if (mCallbackRef.get() != null) {
                    // With a scheduler, the error is queued and the callback is looked up again
                    // when the task runs. Without one, the error is delivered directly.
                    if (scheduler != null) {
                        scheduler.queueEvent(() -> {
                            IRecordDelegateCallback callback = mCallbackRef.get();
                            if (callback != null) {
                                callback.onError(e);
                            }
                        });
                        return ;
                    }
                    mCallbackRef.get().onError(e);
                }
            }

            @Override
            public void onPerAudioDataCallback(long pts) {

            }

            @Override
            public void onPerVideoDataCallback(long pts) {
                Log.i(TAG, "video frame found, timestamp: " + pts);
                if (mCallbackRef.get() != null) {
                    mCallbackRef.get().notifyRecordDuration(pts);
                }
            }

            @Override
            public void onStopMuxer(boolean error, Exception e) {
                Log.i(TAG, "muxer stopped ");
                // The error flag picks exactly one report: onRecordStopped after a clean stop,
                // onError with the muxer's exception otherwise.
                if (!error && mCallbackRef.get() != null) {
                    mCallbackRef.get().onRecordStopped();
                }
                if (error && mCallbackRef.get() != null) {
                    mCallbackRef.get().onError(e);
                }

            }

            @Override
            public void onSpaceWarning(long nBytes) {
                if (mCallbackRef.get() != null) {
                    mCallbackRef.get().notifyLowSpaceRemain(nBytes);
                }
            }
        });
        mp4Muxer.startRecording();
        // Reported as soon as startRecording returns, not in response to any muxer event.
        if (mCallbackRef.get() != null) {
            mCallbackRef.get().onRecordStarted();
        }
    }

    public void stopRecord() {
        if (mp4Muxer != null) {
            try {
                mp4Muxer.stopRecording();
                // Cleared only if stopRecording does not throw. After a failure the muxer is kept,
                // inputs still reach it, and prepareRecord will not replace it.
                mp4Muxer = null;
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallbackRef.get() != null) {
                    mCallbackRef.get().onError(e);
                }
            }
        }
    }


}
