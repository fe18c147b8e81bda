/*
 * Connects a client service's video and audio streams to recording, RTMP live pushing and
 * real-time upload, and follows the host's lifecycle. After the constructor, config must run
 * before onCreate, because it builds the audio controller, MP4 muxer, push client and video stream
 * processor that the lifecycle callbacks use. onCreate subscribes to the service's format and
 * encoded-frame observables and sends audio frames to the muxer, push client and uploader. Video
 * reaches the muxer and the push client only while a record or live subscription is open, taken
 * from either the native stream or a filter stream. The filter stream is shared by both and torn
 * down only when neither of them is active.
 */
package com.telvobex.uvctransmission.baseproject.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.CommonUserConfig;
import com.telvobex.uvctransmission.baseproject.error.CustomException;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.frameio.RecordUploadMode;
import com.telvobex.uvctransmission.baseproject.media.audio.AudioController;
import com.telvobex.uvctransmission.baseproject.media.audio.AudioRecordHolder;
import com.telvobex.uvctransmission.baseproject.media.audio.StereoVolume;
import com.telvobex.uvctransmission.baseproject.media.douyin.DouYinLiveController;
import com.telvobex.uvctransmission.baseproject.media.record.Mp4Muxer;
import com.telvobex.uvctransmission.baseproject.media.video.VideoDecoderHolder;
import com.telvobex.uvctransmission.baseproject.media.video.VideoFramePipe;
import com.telvobex.uvctransmission.baseproject.media.video.VideoStreamProcessor;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelper;
import com.telvobex.uvctransmission.baseproject.renderextension.IRotatable;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.common.PermissionUtils;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.InputConfig;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.RtmpWorkStatus;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.view_push.PushPresentImpl2;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.view_push.UserData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.io.IOException;

public class MediaManager implements DefaultLifecycleObserver {
    private static final String TAG = MediaManager.class.getSimpleName();
    /**
     * Outside listener for push results, called after the internal status handling in config.
     */
    private PushPresentImpl2.OnLiveResultListener mLiveListener;

    private ProductManager.Product mProduct;
    private final FrameIoManager mFrameIoManager;
    private final DouYinLiveController mDouYinLiveController;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private AudioController mAudioController;
    private VideoDecoderHolder mVideoDecoderHolder;
    private Mp4Muxer mMp4Muxer;
    private PushPresentImpl2 mLivePush;
    private Mp4Muxer.OnRecodingListener mRecordListener;
    @Nullable
    private VideoStreamProcessor mVideoStreamProcessor;
    /**
     * Copy of the user setting for LUT on recorded and pushed video, kept current by
     * onConfigChange; it only counts if the render helper also has LUT enabled.
     */
    private boolean mLutRecordEnable;
    @Nullable
    private CineEyeProRenderHelper mRenderHelper;
    private Disposable mVideoStreamRecordDisposable;
    private Disposable mVideoStreamLiveDisposable;
    @Nullable
    private MediaFormat mVideoFilterMediaFormat = null;

    /**
     * Rotation applied to recorded and pushed video. Any value other than DEGREE_0 forces the
     * filter stream even when LUT is off.
     */
    private IRotatable.RotationAngle mFilterStreamRotationAngle = IRotatable.RotationAngle.DEGREE_0;

    //直播生命周期回调
    private BehaviorSubject<Integer> mLiveStatusSubject = BehaviorSubject.createDefault(0);

    private IClientService mClientService;
    // 麦克风录音时，时差问题
    private long mAudioTimeOffset = 0;
    /**
     * When true, the phone microphone feeds recording and live audio in place of the service's
     * encoded audio. It can only change while idle, as setEnableMicAudio shows.
     */
    private boolean enableMicAudio = false;
    /**
     * Receives microphone frames and sends each one to the muxer, the push client and, if active,
     * the real-time uploader. The muxer is stamped with currentTime(), and the push client is
     * given the recorder's own timestamp.
     */
    private final AudioRecordHolder.AudioRecordListener audioRecordListener = new AudioRecordHolder.AudioRecordListener() {
        private long lastTimestamp = 0;

        @Override
        public void onReceiveAudioFrame(byte[] data, long timestamp) {
            // Only frames with a timestamp strictly above the previous one pass, so repeated or
            // earlier timestamps are dropped. Because lastTimestamp starts at 0, a frame stamped 0
            // is dropped too.
            if (lastTimestamp < timestamp) {
                mMp4Muxer.addAACDataAutoParseFormat(data, currentTime(), true);
                mLivePush.pushAACData(true, (byte [])data, data.length, timestamp);
                if (mFrameIoManager.isRealTimeUploading()) {
                    mFrameIoManager.realTimeUploadAAC((byte[]) data);
                }
                lastTimestamp = timestamp;
            }
        }
    };
    /**
     * Display rotation last set through setDisplayRotation; it starts at 0 and is not loaded from
     * the saved setting.
     */
    private int mRotationMode = 0;

    /**
     * Reads the LUT-record flag and, if rotation is enabled, picks the enum entry whose value
     * equals the saved angle. If no entry matches, the angle stays DEGREE_0.
     */
    public MediaManager(FrameIoManager frameIoManager, DouYinLiveController douYinLiveController) {
        mFrameIoManager = frameIoManager;
        mDouYinLiveController = douYinLiveController;
        mLutRecordEnable = CommonUserConfig.getInstance().getLutRecordStreamEnable();
        if (CommonUserConfig.getInstance().getRecordStreamRotationEnable()) {
            for (IRotatable.RotationAngle angle : IRotatable.RotationAngle.values()) {
                if (angle.value == CommonUserConfig.getInstance().getRecordStreamRotationAngle()) {
                    mFilterStreamRotationAngle = angle;
                    break;
                }
            }
        }
    }

    /**
     * Must run before onCreate. It sets up the product, client service, stream processor, render
     * helper, muxer and push client that later calls use without null checks. The audio controller
     * is created only once and kept across repeated config calls, but the muxer and push client
     * are replaced each time.
     */
    public void config(Context context, ProductManager.Product product, @NonNull CineEyeProRenderHelper renderHelper, VideoDecoderHolder videoDecoder) {
        this.mProduct = product;
        this.mClientService = product.clientService;
        mVideoStreamProcessor = new VideoStreamProcessor(renderHelper, mClientService);

        mRenderHelper = renderHelper;
        if (mAudioController == null) {
            mAudioController = new AudioController();
        }

        mMp4Muxer = new Mp4Muxer(CommonUserConfig.getInstance().getRecordeFileSizeLimit(), context);
        mMp4Muxer.setFileLimit(mProduct.needFileLimit());
        // Forwards every muxer event to whatever listener is set at that moment, so
        // setOnRecodingListener can be called before or after config.
        mMp4Muxer.setOnRecodingListener(new Mp4Muxer.OnRecodingListener() {
            @Override
            public void onRecodingError(Exception e) {
                if (mRecordListener != null) {
                    mRecordListener.onRecodingError(e);
                }
            }

            @Override
            public void onPerVideoDataCallback(long time) {
                if (mRecordListener != null) {
                    mRecordListener.onPerVideoDataCallback(time);
                }
            }

            @Override
            public void onPerAudioDataCallback(long time) {
                if (mRecordListener != null) {
                    mRecordListener.onPerAudioDataCallback(time);
                }
            }

            @Override
            public void onStopMuxer(boolean success, Exception cause) {
                if (mRecordListener != null) {
                    mRecordListener.onStopMuxer(success, cause);
                }
            }

            @Override
            public void onSpaceWarning(long gapMils) {
                if (mRecordListener != null) {
                    mRecordListener.onSpaceWarning(gapMils);
                }
            }

            @Override
            public void onUpdateMediaFile(Uri uri) {
                if (mRecordListener != null) {
                    mRecordListener.onUpdateMediaFile(uri);
                }
            }
        });

        //推流
        mLivePush = new PushPresentImpl2(context);

        // Error statuses stop the microphone, unless recording, and release the filter stream.
        // Prepared opens the video push subscription, and Stopped closes it. Every status,
        // including unhandled ones, is then sent to the subject and the outside listener.
        mLivePush.setOnLiveResultListener((status, message) -> {
            Log.d(TAG, "setOnLiveResultListener: " + status + message);
            switch (status) {
                case RtmpWorkStatus.Status.RtmpConnectedFailed:
                case RtmpWorkStatus.Status.RtmpError:
                case RtmpWorkStatus.Status.NO_RTMPURL:
                case RtmpWorkStatus.Status.NO_ROOMID:
                case RtmpWorkStatus.Status.NETERROR: {
                    onLiveError();
                    break;
                }
                case RtmpWorkStatus.Status.RtmpPrepared: {
                    onStartLiveStream();
                    break;
                }
                case RtmpWorkStatus.Status.RtmpStopped: {
                    onStopLiveStream();
                    break;
                }
            }
            mLiveStatusSubject.onNext(status);
            if (mLiveListener != null) {
                mLiveListener.onShowResult(status, message);
            }
        });
        // Decoder is only stored here; it is started later when the service reports that the video
        // stream is enabled.
        mVideoDecoderHolder = videoDecoder;
    }

    /**
     * Starts audio, prepares the microphone recorder, then subscribes to the service's
     * observables. All subscriptions go into mCompositeDisposable, which onDestroy clears.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        LogUtil.d(TAG, "onCreate: ");
        mAudioController.create();
        //麦克风
        configAudioRecord();

        // Each true emission tries to start the decoder with the service's current codec
        // parameters; false does nothing here.
        mCompositeDisposable.add(mClientService.getVideoStreamEnableObservable().observeOn(Schedulers.io())
                .subscribe(videoEnable -> {
                    if (videoEnable) {
                        mVideoDecoderHolder.tryStart(mClientService.getVideoCodecParams());
                    }
                }));

        mCompositeDisposable.add(mClientService.getVideoEncodeDataObservable().observeOn(Schedulers.io()).subscribe(frame ->
                VideoFramePipe.getInstance().postFrameData(frame)));

        mCompositeDisposable.add(mClientService.getVideoFormatObservable().observeOn(Schedulers.io()).subscribe(params -> {
            //直播
            InputConfig.getInstance().setVideoHeight(params.maxHei);
            InputConfig.getInstance().setVideoWidth(params.maxWid);
            // Adding 0.1 before truncation rounds rates just under a whole number upward: 29.95
            // becomes 30.05 and then 30, while 24.0 stays 24.
            InputConfig.getInstance().setVideoFrameRate((int) (params.frameRate + 0.1));
        }));

        mCompositeDisposable.add(mClientService.getAudioFormatObservable().subscribe(params -> {
            mAudioController.putAudioCodecParams(params);
        }));

        //断开连接
        mCompositeDisposable.add(mClientService.getStationObservable().observeOn(Schedulers.io()).subscribe(connected -> {
            this.mAudioTimeOffset = 0;
        }));

        // Handles the service's encoded audio. In mic mode these frames still go to the audio
        // controller, but only while idle. Otherwise each frame is re-timed and sent to the
        // controller, muxer, push client and uploader.
        mCompositeDisposable.add(mClientService.getAudioEncodeDataObservable().subscribe(frame -> {
            if (isEnableMicAudio()) {
                //使用手机内置麦克风 录像录直播时， 丢掉所有音频数据
                if (isRecording() || isLiveStreaming()) {
                    return;
                }
                mAudioController.putEncodedAudioFrame(frame);
                return;
            }
            long curr = currentTime();
            // Zero marks an unset offset. Example: if currentTime() is 5,000,000 and the first
            // frame's timeStamp is 1,000,000, the offset becomes 4,000,000, and a later frame at
            // 1,020,000 is stamped 5,020,000. If the computed offset is exactly 0, it is computed
            // again on the next frame.
            if (mAudioTimeOffset == 0) {
                //修正时差
                mAudioTimeOffset = curr - frame.timeStamp;
            }
            long audioTimeStamp = frame.timeStamp + mAudioTimeOffset;

            mAudioController.putEncodedAudioFrame(frame);
            mMp4Muxer.addAACDataAutoParseFormat(frame.payload, audioTimeStamp);
            mLivePush.pushAACData(true, (byte [])frame.payload, frame.payloadLen, audioTimeStamp);
            mFrameIoManager.realTimeUploadAAC((byte[]) frame.payload);
        }));
        // Registered under the Mp4Muxer class key; onDestroy removes it with the same key.
        CommonUserConfig.getInstance().registerConfigObserver(Mp4Muxer.class, this::onConfigChange);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LogUtil.i(TAG, "onDestroy");
        // clear() disposes the current subscriptions but leaves the container usable, so a later
        // onCreate can add to it again.
        this.mCompositeDisposable.clear();
        mAudioController.destroy();
        enableMicAudio = false;
        //麦克风
        AudioRecordHolder.getInstance().release();
        // After this, mClientService stays null until config runs again.
        this.mClientService = null;
        CommonUserConfig.getInstance().unregisterConfigObserver(Mp4Muxer.class);
        mLivePush.closePush();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        LogUtil.i(TAG, "onStart");
        mClientService.start();
        mAudioController.start();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        LogUtil.i(TAG, "onStop");

        mAudioController.stop();
        mClientService.stop();
        // The decoder is not reopened in onStart; it restarts when the video-enable observable
        // emits true again.
        mVideoDecoderHolder.close();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LogUtil.i(TAG, "onResume");
        if (mDouYinLiveController.isBroadcasting()) {
            mDouYinLiveController.resumeBroadcast();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LogUtil.i(TAG, "onPause");
        if (mDouYinLiveController.isBroadcasting()) {
            mDouYinLiveController.pauseBroadcast();
        }
    }

    //录像
    public void startRecord() {
        LogUtil.i(TAG, "startRecord");
        if (mMp4Muxer == null) {
            return;
        }
        // Offset is only reset when no live push is running, so audio already going to the live
        // stream keeps its timing.
        if (!mLivePush.isWork()) {
            mAudioTimeOffset = 0;
        }
        if (isEnableMicAudio()) {
            try {
                AudioRecordHolder.getInstance().start();
            } catch (CustomException e) {
                Log.e(TAG, "startRecord: " + e.getErrMsg());
            }
        }
        if (this.mFrameIoManager.getRecordUploadMode() == RecordUploadMode.REAL_TIME_UPLOAD && !mFrameIoManager.isRealTimeUploading()) {
            mFrameIoManager.startRealtimeUpload(InputConfig.getInstance().getVideoWidth(), InputConfig.getInstance().getVideoHeight(), mClientService.isConnectAudioStream());
        }
        // The stream comes from getOutputVideoStreamObservable, which may switch on the filter
        // stream as a side effect.
        mVideoStreamRecordDisposable = getOutputVideoStreamObservable().observeOn(Schedulers.io())
                .subscribe(h264Data -> {
                    mMp4Muxer.addH264DataAutoParseFormat(h264Data, currentTime());
                    if (mFrameIoManager.isRealTimeUploading()) {
                        mFrameIoManager.realTimeUploadH264(h264Data);
                    }
                });
        mMp4Muxer.startAutoRecording();
    }

    /**
     * Order matters here: the muxer is stopped before deactivateLutFilterStream, so isRecording()
     * is already false and the filter stream can be released unless a live push still uses it.
     */
    public void stopRecord() {
        LogUtil.i(TAG, "stopRecord");
        if (null != mVideoStreamRecordDisposable && !mVideoStreamRecordDisposable.isDisposed()) {
            mVideoStreamRecordDisposable.dispose();
            mVideoStreamRecordDisposable = null;
        }

        if (mMp4Muxer != null) {
            mMp4Muxer.stopAutoRecording();
        }
        if (mFrameIoManager.isRealTimeUploading()) {
            mFrameIoManager.stopRealtimeUpload();
        }
        // The microphone keeps running while a live push is working, because that push still takes
        // its frames.
        if (isEnableMicAudio() && !mLivePush.isWork()) {
            try {
                AudioRecordHolder.getInstance().stop();
            } catch (CustomException e) {
                // Code 258 is the one setEnableMicAudio uses for busy live or record; other codes
                // log the wrapped exception's message.
                if (e.getErrCode() == 258) {
                    Log.e(TAG, "stopRecord: " + e.getErrMsg());
                } else {
                    Log.e(TAG, "stopRecord: " + ((e.getException() != null) ? e.getException().getMessage() : "stopRecord 未知异常"));
                }
            }
        }
        deactivateLutFilterStream();
    }

    public void setOnRecodingListener(Mp4Muxer.OnRecodingListener listener) {
        this.mRecordListener = listener;
    }

    public boolean isRecording() {
        return (mMp4Muxer != null) && mMp4Muxer.isWorking();
    }

    //直播
    public void startLivePush(String url, String streamKey) {
        LogUtil.i(TAG, "startLivePush: url = " + url);
        if (!mMp4Muxer.isWorking()) {
            mAudioTimeOffset = 0;
        }
        if (isEnableMicAudio()) {
            try {
                AudioRecordHolder.getInstance().start();
            } catch (CustomException e) {
                Log.e(TAG, "startRecord: " + e.getErrMsg());
            }
        }
        if (!mProduct.occupyWifi && !CommonNetwork.getInstance().isNetworkAvailable()) {
            Log.d(TAG, "startLivePush: network disable");
            // Undo the microphone start above, because no push will use it.
            stopMicAudioIfNotRecording();
            if (mLiveListener != null) {
                mLiveListener.onShowResult(RtmpWorkStatus.Status.NETERROR, null);
            }
        } else {
            Log.d(TAG, "startLivePush: network enable");
            mLivePush.createConnection(new UserData(url, streamKey), mProduct.occupyWifi);
        }
    }

    /**
     * Only the RtmpPushing status counts; a push that is still connecting returns false.
     */
    public boolean isLiveStreaming() {
        return mLivePush != null && mLivePush.getLiveStreamingStatus() == RtmpWorkStatus.Status.RtmpPushing;
    }

    /**
     * Stopping the push should lead to an RtmpStopped status, which closes the video subscription
     * in the config listener.
     */
    public void stopLivePush() {
        LogUtil.d(TAG, "stop live push");
        mLivePush.closePush();
        stopMicAudioIfNotRecording();
    }


    public void setOnLiveResultListener(PushPresentImpl2.OnLiveResultListener onLiveResultListener) {
        this.mLiveListener = onLiveResultListener;
    }

    /**
     * hide() stops callers from casting back to the subject and emitting. As a BehaviorSubject,
     * new subscribers first get the latest status, or 0 before any status.
     */
    public Observable<Integer> getLiveStatusObservable() {
        return this.mLiveStatusSubject.hide();
    }

    /**
     * Each video frame is stamped with currentTime() at the moment it is pushed.
     */
    private void onStartLiveStream() {
        mVideoStreamLiveDisposable = getOutputVideoStreamObservable().observeOn(Schedulers.io())
                .subscribe(data -> {
                    long time = currentTime();
                    mLivePush.pushVideoData(true, data, data.length, time);
                });
    }

    private void onStopLiveStream() {
        if (null != mVideoStreamLiveDisposable && !mVideoStreamLiveDisposable.isDisposed()) {
            mVideoStreamLiveDisposable.dispose();
            mVideoStreamLiveDisposable = null;
        }
        deactivateLutFilterStream();
    }

    /**
     * Stops the microphone only in mic mode, when no recording needs it and the recorder is
     * actually running.
     */
    private void stopMicAudioIfNotRecording() {
        if (isEnableMicAudio() && !isRecording() && AudioRecordHolder.getInstance().isRecording()) {
            try {
                AudioRecordHolder.getInstance().stop();
            } catch (CustomException e) {
                Log.e(TAG, "stopMicAudio: " + e.getErrMsg());
            }
        }
    }

    //选择声道
    public void setAudioChannelType(AudioController.ChannelType channelType) {
        mAudioController.setChannelType(channelType);
    }
    public Observable<StereoVolume> getStereoVolume() {
        return mAudioController.getStereoVolumeObserver();
    }

    public void setShowVolume(boolean showVolume) {
        mAudioController.setShowVolume(showVolume);
    }

    /**
     * Throws 257 when record permission is missing and 258 while live or recording, so the audio
     * source can only change while idle.
     */
    public void setEnableMicAudio(boolean enable) throws CustomException {
        if (!PermissionUtils.isRecordPermissionGranted(MyApplication.getAppContext())) {
            throw new CustomException(257, "没有录制权限");
        }
        Log.d(TAG, "setEnableMicAudio: isLiveStreaming? " + isLiveStreaming() + " isRecording? " + isRecording());
        if (isLiveStreaming() || isRecording()) {
            throw new CustomException(258, "正在直播或录制");
        }
        enableMicAudio = enable;
    }

    public boolean isEnableMicAudio() {
        return enableMicAudio;
    }

    /**
     * If init or listener setup fails, the error is only logged and microphone audio is not
     * prepared.
     */
    @SuppressLint("CheckResult")
    private void configAudioRecord() {
        try {
            AudioRecordHolder.getInstance().initMetaData();
            AudioRecordHolder.getInstance().setListener(audioRecordListener);
        } catch (Exception e) {
            Log.e(TAG, "configAudioRecord: 系统不支持 44.1khz 16bit的麦克风录制");
        }
    }

    /**
     * Each call adds another subscription, so repeated calls make the runnables run once each, on
     * the main thread, whenever pending frames are cleared.
     */
    public void setOnVideoStuckAction(Runnable runnable) {
        mCompositeDisposable.add(VideoFramePipe.getInstance().onClearPendingVideoFrames()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> runnable.run()));
    }

    /**
     * True only when the render helper has LUT enabled and the user setting allows LUT on recorded
     * or pushed output.
     */
    private boolean isLutRecordRecordStream() {
        Log.d(TAG, "isLutEnable: " + mRenderHelper.isLutEnable());
        return mRenderHelper.isLutEnable() && mLutRecordEnable;
    }


    /**
     * Native stream only when LUT output is off and rotation is DEGREE_0. For example, LUT off
     * with a 90° rotation still takes the filter path.
     */
    private Observable<byte[]> getOutputVideoStreamObservable() {
        if (!isLutRecordRecordStream() && mFilterStreamRotationAngle == IRotatable.RotationAngle.DEGREE_0) {
            return mVideoStreamProcessor.nativeVideStreamObservable();
        }
        activateFilterStream();
        return mVideoStreamProcessor.filterVideStreamObservable();
    }

    /**
     * If the filter stream is already active, the cached format is given to the muxer again.
     * Otherwise the encoder is started with the configured bitrate, 4K flag, LUT state and
     * rotation, and its format reaches the muxer through the callback, which also caches it.
     */
    private void activateFilterStream() {
        Log.d(TAG, "activateLutVideoStream: ");
        if (mVideoStreamProcessor.isActiveFilterStream()) {
            mMp4Muxer.setVideoFormat(mVideoFilterMediaFormat);
            return;
        }
        try {
            int bitrate = CommonUserConfig.getInstance().getLutRecordStreamBitrate();
            boolean encode4k = CommonUserConfig.getInstance().get4kEncodeEnable();
            mVideoStreamProcessor.activateFilterStream(encode4k, bitrate, isLutRecordRecordStream(), mFilterStreamRotationAngle, mediaFormat -> {
                mVideoFilterMediaFormat = mediaFormat;
                mMp4Muxer.setVideoFormat(mediaFormat);
            });
        } catch (IOException e) {
            Log.e(TAG, "enableLutVideoStream: error", e);
        }
    }

    /**
     * The filter stream is shared by recording and live push, so it is torn down only when both
     * are idle. The muxer's video format is cleared with it.
     */
    private void deactivateLutFilterStream() {
        if (!isRecording() && !isLiveStreaming() && mVideoStreamProcessor.isActiveFilterStream()) {
            mVideoStreamProcessor.deactivateFilterStream();
            mVideoFilterMediaFormat = null;
            mMp4Muxer.setVideoFormat(null);
        }
    }

    /**
     * Called for push error statuses: stops the microphone when a recording does not need it, then
     * releases the filter stream if nothing else uses it. Code 258 is logged at debug level.
     */
    private void onLiveError() {
        if (isEnableMicAudio() && !isRecording()) {
            if (AudioRecordHolder.getInstance().isRecording()) {
                try {
                    AudioRecordHolder.getInstance().stop();
                } catch (CustomException e) {
                    if (e.getErrCode() == 258) {
                        Log.d(TAG, "setOnLiveResultListener: on error" + e.getErrMsg());
                    }
                    if (e.getException() != null) {
                        Log.e(TAG, "audio record stop error!  " + e.getException().getMessage());
                    }
                }
            }
        }
        deactivateLutFilterStream();
    }

    /**
     * 获取单调时钟时间戳，单位微秒
     */
    private long currentTime() {
        // Monotonic time in microseconds: 3,500,000,000 ns becomes 3,500,000 µs.
        return System.nanoTime() / 1000L;
    }

    /**
     * Applies setting changes while running. The LUT flag and rotation take effect the next time
     * an output stream is chosen, while size limit and bitrate go straight to the muxer and
     * processor.
     */
    private void onConfigChange(String key, Object object) {
        switch (key) {
            case "KEY_LUT_RECORD_PUSH_ENABLE": {
                mLutRecordEnable = (boolean) object;
                break;
            }
            case "KEY_RECORDE_FILE_SIZE_LIMIT":{
                LogUtil.d(TAG,"setFileLimitSize" + object);
                mMp4Muxer.setFileLimitSize((Integer) object);
                break;
            }
            case "KEY_LUT_RECORD_PUSH_BITRATE": {
                mVideoStreamProcessor.adjustFilterStreamBitrate((int) object);
                break;
            }
            case "KEY_RECORD_PUSH_ROTATION_ENABLE": {
                // Enabling rotation looks up the saved angle, as the constructor does; disabling
                // it resets to DEGREE_0.
                if ((boolean) object) {
                    for (IRotatable.RotationAngle angle : IRotatable.RotationAngle.values()) {
                        if (angle.value == CommonUserConfig.getInstance().getRecordStreamRotationAngle()) {
                            mFilterStreamRotationAngle = angle;
                            break;
                        }
                    }
                } else {
                    mFilterStreamRotationAngle = IRotatable.RotationAngle.DEGREE_0;
                }
                break;
            }
            case "KEY_RECORD_PUSH_RATION_ANGLE": {
                // A new angle is ignored while rotation is disabled, and values that match no enum
                // entry leave the current angle unchanged.
                if (CommonUserConfig.getInstance().getRecordStreamRotationEnable()) {
                    for (IRotatable.RotationAngle angle : IRotatable.RotationAngle.values()) {
                        if (angle.value == (int) object) {
                            mFilterStreamRotationAngle = angle;
                            break;
                        }
                    }
                }
            }
        }
    }

    public boolean isDouYinAuthed() {
        return mDouYinLiveController.isAuthorized();
    }

    public void getDouYinAuth(@NonNull Activity activity, @Nullable AccountAuthCallback callback) {
        mDouYinLiveController.login(activity, callback);
    }

    public boolean isDouYinLive() {
        return mDouYinLiveController.isBroadcasting();
    }

    /**
     * Starts a broadcast through mDouYinLiveController and, on success, splits its URL at the last
     * slash into base and stream key for startLivePush. For example, "a/b/c" becomes "a/b/" and
     * "c". Without a network, NETERROR is reported and a failed Single is returned.
     */
    public Single<String> startDouYinLive() {
        if (CommonNetwork.getInstance().isNetworkAvailable()) {
            Log.d(TAG, "startLivePush: network enable");
            return mDouYinLiveController.startBroadcast().observeOn(Schedulers.io())
                    .doOnSuccess(rtmpUrl -> {
                        int index = rtmpUrl.lastIndexOf("/") + 1;
                        String main = rtmpUrl.substring(0, index);
                        String key = rtmpUrl.substring(index);
                        this.startLivePush(main, key);
                    });
        } else {
            Log.d(TAG, "startLivePush: network disable");
            if (mLiveListener != null) {
                mLiveListener.onShowResult(RtmpWorkStatus.Status.NETERROR, null);
            }
            return Single.error(new Exception(MyApplication.getAppContext().getString(R.string.no_notwork_warning)));
        }
    }

    public void turnoffDouYinLive() {
        // doFinally makes stopLivePush run whether turning off succeeds or fails. The error
        // handler does nothing, so failures end here and do not reach RxJava's global error
        // handler.
        mCompositeDisposable.add(mDouYinLiveController.turnOffBroadcast().doFinally(this::stopLivePush).subscribe(res -> {

        }, throwable -> {

        }));
    }

    /**
     * Stores the mode, applies it to the renderer and saves it under "DISPLAY_ROTATION" in the
     * product config.
     */
    public void setDisplayRotation(int rotationMode) {
        this.mRotationMode = rotationMode;
        mRenderHelper.changeDisplayRotation(rotationMode);
        mProduct.config.saveInt("DISPLAY_ROTATION", rotationMode);
    }

    public int getDisplayRotationMode() {
        return mRotationMode;
    }
}
