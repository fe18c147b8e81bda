/*
 * Base for stream clients. It turns the subclass's raw format, video and audio data subjects into
 * station, video and audio liveness flags held in BehaviorSubjects. start() subscribes internal
 * watchers and then calls onStart; stop() disposes them, queues a status reset and calls onStop.
 * Every public observable is delivered on one single-thread executor. That executor also runs the
 * timeout tasks and the reset, so the watchdog futures and codec fields are touched from that one
 * thread.
 */
package com.telvobex.rtmsclient;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class AbstractClient implements IRtmsClient {
    protected final String TAG = getClass().getSimpleName();

    protected long mNativeHandle;
    protected long mUUID = 0;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Guarded by the synchronized start/stop/isRunning, so a second start or stop in a row returns
     * false.
     */
    protected boolean mStartClient = false;

    /**
     * The status subjects start false, so isConnect* has a value before any data arrives.
     */
    protected final BehaviorSubject<Boolean> mStationStatusSubject = BehaviorSubject.createDefault(false);

    protected final BehaviorSubject<Boolean> mVideoStreamEnableSubject = BehaviorSubject.createDefault(false);
    protected VideoCodecParams mVideoCodecParams = null;
    protected final PublishSubject<VideoCodecParams> mVideoFormatPublish = PublishSubject.create();
    protected final PublishSubject<EncodedVideoFrame> mVideoEncodeDataPublish = PublishSubject.create();

    protected final BehaviorSubject<Boolean> mAudioStreamEnablePublish = BehaviorSubject.createDefault(false);
    protected AudioCodecParams mAudioCodecParams;
    protected final PublishSubject<AudioCodecParams> mAudioFormatPublish = PublishSubject.create();
    protected final PublishSubject<EncodedAudioFrame> mAudioEncodeDataPublish = PublishSubject.create();

    /**
     * One thread; the detection tasks, the resetStatus work and every observeOn delivery run on it
     * in order.
     */
    protected final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(1);
    protected final Scheduler mScheduler = Schedulers.from(mExecutor);


    /**
     * Runs one second after the last video frame; if no newer frame cancelled it, video is marked
     * as stopped.
     */
    private final Runnable mVideoStreamingDetectionTask = () -> {
        if (mVideoStreamEnableSubject.getValue()) {
            mVideoStreamEnableSubject.onNext(false);
        }
    };
    ScheduledFuture<?> mVideoStreamingScheduledFuture = null;

    /**
     * Unlike the video task, this emits false even when the flag is already false.
     */
    private final Runnable mAudioStreamingDetectionTask = () -> {
        mAudioStreamEnablePublish.onNext(false);
    };
    ScheduledFuture<?> mAudioStreamingScheduledFuture = null;

    /**
     * Subclass hooks; their results become the results of start() and stop().
     */
    protected abstract boolean onStart();
    protected abstract boolean onStop();

    @Override
    public synchronized boolean start() {
        if (mStartClient) {
            return false;
        }
        mStartClient = true;
        // The subscriptions go through the public getters, so each handler runs on mExecutor, the
        // same thread as the timeout tasks.
        Disposable disposable = getVideoFormatObservable().subscribe(codec -> {
            mVideoCodecParams = codec;
        });
        mCompositeDisposable.add(disposable);

        // Marks video as stopped in two ways: the same timestamp repeated, or no frame for one
        // second.
        disposable = getVideoEncodeDataObservable().subscribe(new Consumer<EncodedVideoFrame>() {
            private long lastFrameTimes = 0;
            private static final int VIDEO_STREAM_DISCONNECT_STILL_TIME = 5;
            private int stillTimes = 0;

            @Override
            public void accept(EncodedVideoFrame frame) {
                // Example: frames with timestamps 40, 40, 40, 40, 40, 40. The first differs from
                // the previous 0 and sets the flag true; the next five repeats raise stillTimes to
                // 5, and the fifth emits false.
                if (lastFrameTimes == frame.timeStamp) {
                    stillTimes++;
                    if (stillTimes >= VIDEO_STREAM_DISCONNECT_STILL_TIME) {
                        if (mVideoStreamEnableSubject.getValue()) {
                            mVideoStreamEnableSubject.onNext(false);
                        }
                    }
                } else {
                    stillTimes = 0;
                    if (!mVideoStreamEnableSubject.getValue()) {
                        mVideoStreamEnableSubject.onNext(true);
                    }
                }

                // Each frame cancels the pending one-second timeout and starts a new one, so the
                // timeout fires only after a full second with no frame.
                if (mVideoStreamingScheduledFuture != null) {
                    mVideoStreamingScheduledFuture.cancel(false);
                }
                mVideoStreamingScheduledFuture = mExecutor.schedule(mVideoStreamingDetectionTask, 1, TimeUnit.SECONDS);
                lastFrameTimes = frame.timeStamp;
            }
        });
        mCompositeDisposable.add(disposable);

        disposable = getAudioFormatObservable().subscribe(audio -> {
            mAudioCodecParams = audio;
        });
        mCompositeDisposable.add(disposable);

        // Audio liveness has only the one-second rule: any frame sets the flag true and restarts
        // the timeout.
        disposable = getAudioEncodeDataObservable().subscribe(data -> {
            if (!mAudioStreamEnablePublish.getValue()) {
                mAudioStreamEnablePublish.onNext(true);
            }
            if (mAudioStreamingScheduledFuture != null) {
                mAudioStreamingScheduledFuture.cancel(false);
            }
            mAudioStreamingScheduledFuture = mExecutor.schedule(mAudioStreamingDetectionTask, 1, TimeUnit.SECONDS);
        });
        mCompositeDisposable.add(disposable);

        // Returns the subclass result; the internal subscriptions stay in place whatever it
        // returns.
        return onStart();
    }

    @Override
    public synchronized boolean stop() {
        if (!mStartClient) {
            return false;
        }
        mStartClient = false;

        // clear() disposes the subscriptions but leaves the container usable, so a later start()
        // can add new ones.
        mCompositeDisposable.clear();

        // The reset is only queued here, so it finishes on the executor, not within this call.
        resetStatus();
        return onStop();
    }

    @Override
    public synchronized boolean isRunning() {
        return mStartClient;
    }

    @Override
    public boolean isConnectStation() {
        return mStationStatusSubject.getValue();
    }

    @Override
    public boolean isConnectVideoStream() {
        return mVideoStreamEnableSubject.getValue();
    }

    @Override
    public boolean isConnectAudioStream() {
        return mAudioStreamEnablePublish.getValue();
    }

    /**
     * Each getter moves delivery onto mScheduler. hide() keeps callers from casting back to the
     * subject and pushing values into it.
     */
    @Override
    public Observable<Boolean> getStationObservable() {
        return mStationStatusSubject.observeOn(mScheduler).hide();
    }

    @Override
    public Observable<Boolean> getVideoStreamEnableObservable() {
        return mVideoStreamEnableSubject.observeOn(mScheduler).hide();
    }

    @Override
    public VideoCodecParams getVideoCodecParams() {
        return mVideoCodecParams;
    }

    @Override
    public Observable<VideoCodecParams> getVideoFormatObservable() {
        return mVideoFormatPublish.observeOn(mScheduler).hide();
    }

    @Override
    public Observable<EncodedVideoFrame> getVideoEncodeDataObservable() {
        return mVideoEncodeDataPublish.observeOn(mScheduler).hide();
    }

    @Override
    public Observable<Boolean> getAudioStreamObservable() {
        return mAudioStreamEnablePublish.observeOn(mScheduler).hide();
    }

    @Override
    public AudioCodecParams getAudioCodecParams() {
        return mAudioCodecParams;
    }

    @Override
    public Observable<AudioCodecParams> getAudioFormatObservable() {
        return mAudioFormatPublish.observeOn(mScheduler).hide();
    }

    @Override
    public Observable<EncodedAudioFrame> getAudioEncodeDataObservable() {
        return mAudioEncodeDataPublish.observeOn(mScheduler).hide();
    }

    public ScheduledExecutorService getExecutor() { return mExecutor; }

    /**
     * Runs on the executor so it does not race the handlers and timeout tasks that use the same
     * futures. It cancels both timeouts, emits false on all three status subjects and clears the
     * cached codec parameters.
     */
    protected void resetStatus() {
        mExecutor.execute(() -> {
            if (mVideoStreamingScheduledFuture != null) {
                mVideoStreamingScheduledFuture.cancel(false);
                mVideoStreamingScheduledFuture = null;
            }
            if (mAudioStreamingScheduledFuture != null) {
                mAudioStreamingScheduledFuture.cancel(false);
                mAudioStreamingScheduledFuture = null;
            }

            mStationStatusSubject.onNext(false);

            mVideoStreamEnableSubject.onNext(false);
            mVideoCodecParams = null;

            mAudioStreamEnablePublish.onNext(false);
            mAudioCodecParams = null;
        });
    }
}
