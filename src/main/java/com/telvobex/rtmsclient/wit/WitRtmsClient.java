/*
 * Bridges a native streaming client into the base class's observable streams. The constructor
 * creates one native handle that every native call uses. onStart registers a network listener
 * whose Wi-Fi events start or stop the native client, and onStop unregisters it, disconnects and
 * clears cached format state. setCallback binds a callback object through which native code
 * delivers station status, codec changes and encoded frames, and these become codec parameter and
 * frame objects that are published. Apart from station status, the state changes run as tasks on
 * mExecutor, so codec types, cached formats and the started flag are touched from that executor.
 */
package com.telvobex.rtmsclient.wit;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.connect.NetManager;
import com.telvobex.rtmsclient.AbstractClient;

public class WitRtmsClient extends AbstractClient {

    private final NetManager mNetManager;
    /**
     * True only after start(mNativeHandle) returned true and until doDisconnect calls stop. It
     * prevents a second start and prevents a stop without a start.
     */
    private boolean mStartNativeClient = false;
    /**
     * Created once in the constructor and passed to every native call; it is released only in
     * finalize.
     */
    private final long mNativeHandle;
    /**
     * Codec type last reported by onVideoFormatChanged; it is 0 until reported and again after
     * onStop. It reaches the video params only when the next frame arrives, and the audio field
     * works the same way.
     */
    private int mVideoCodeType;
    private int mAudioCodeType;
    /**
     * Last published parameters. Null means the next frame creates and publishes a new object;
     * after that the same instance is changed in place and re-published on any difference.
     */
    private VideoCodecParams mVideoFormat;
    private AudioCodecParams mAudioFormat;
    /**
     * Media timestamp of the most recent video frame, overwritten on every frame.
     */
    private long mLastTimeStamp;

    static {
        // Loads the JNI library when the class is initialized, before any native method below can
        // be called.
        System.loadLibrary("WitClientJni");
    }

    public WitRtmsClient(Context ctx) {
        super();
        // The handle exists before the object is usable, so bindCallback and start always receive
        // a valid handle.
        mNativeHandle = createNativeHandle();
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        thread.quit();
        mNetManager = new NetManager(ctx);
    }

    @Override
    protected boolean onStart() {
        // Returns true at once, before the listener is registered; registration happens only when
        // the executor runs the posted task.
        mExecutor.execute(() -> {
            mExecutor.execute(() -> {
                mNetManager.startListen(new NetManager.NetStatusChangeListener() {
                    @Override
                    public void onWifiStatusChange(boolean connected) {
                        // Each Wi-Fi change is handed back to the executor, so the started flag is
                        // only read and written there; for example, connected, lost, connected
                        // runs start, stop, start.
                        mExecutor.execute(() -> {
                            if (connected) {
                                doConnect();
                            } else {
                                doDisconnect();
                            }
                        });
                    }
                });
            });
        });
        return true;
    }

    @Override
    protected boolean onStop() {
        // Queued behind earlier tasks. Listening stops before the disconnect, and codec types and
        // cached formats are cleared so the first frame after a restart publishes fresh
        // parameters.
        mExecutor.execute(() -> {
            mNetManager.stopListen();
            doDisconnect();
            mVideoCodeType = 0;
            mAudioCodeType = 0;
            mVideoFormat = null;
            mAudioFormat = null;
        });
        return true;
    }

    /**
     * Once the native start has succeeded, further calls do nothing until doDisconnect; a failed
     * start is retried on the next call.
     */
    protected void doConnect() {
        if (!mStartNativeClient) {
            Log.d(TAG, "start:");
            mStartNativeClient = start(mNativeHandle);
        }
    }

    /**
     * Calls native stop only when a start succeeded, then clears the flag so doConnect can start
     * again; repeated calls do nothing.
     */
    protected void doDisconnect() {
        if (mStartNativeClient) {
            Log.d(TAG, "stop:");
            stop(mNativeHandle);
            mStartNativeClient = false;
        }
    }

    /**
     * No status or data reaches the streams until this is called, because this is the only place a
     * callback is bound to the native handle. Station status goes straight to
     * mStationStatusSubject on the calling thread; every other callback is posted to the executor.
     */
    public void setCallback() {
        bindCallback(mNativeHandle, new IStatusCallback() {
            @Override
            public void onNewStaUpLine(int receivedReso) {
                mStationStatusSubject.onNext(true);
            }

            @Override
            public void onDisconnected(int receivedReso) {
                mStationStatusSubject.onNext(false);
            }

            @Override
            public void onVideoFormatChanged(int videoCodecType, int recGroup, int videoChannel) {
                // Only records the codec type; the parameters object is updated and re-published
                // when the next video frame arrives.
                mExecutor.execute(() -> {
                    Log.d(TAG, "onVideoFormatChanged: " + mVideoCodeType + " " + videoCodecType);
                    mVideoCodeType = videoCodecType;
                });
            }

            @Override
            public void onAudioFormatChanged(int audioCodecType, int recGroup, byte audioChannel, byte audioPath) {
                mExecutor.execute(() -> {
                    Log.d(TAG, "onAudioFormatChanged: " + mAudioCodeType + " " + audioCodecType);
                    mAudioCodeType = audioCodecType;
                });
            }

            @Override
            public void onRecvVideoData(byte[] data, int dataLength, //
                                        int serialNum, //
                                        int width, int height, int frameRate, long mediaTimeMS, //
                                        boolean bHardKey) {
                mExecutor.execute(() -> {
                    // Example: a first frame at 1920x1080 and 30 fps creates and publishes params,
                    // identical frames publish nothing, and a later 1280x720 frame fails the size
                    // check, so the same object is updated and published again.
                    if (null == mVideoFormat) {
                        mVideoFormat = new VideoCodecParams(mVideoCodeType,
                                width, height, frameRate);
                        Log.d(TAG, "onRecvVideoData: mVideoFormatPublish onNext");
                        mVideoFormatPublish.onNext(mVideoFormat);
                    } else {
                        if ((mVideoFormat.getVideoChCodecType() != mVideoCodeType) || (mVideoFormat.getMaxWid() != width) || (mVideoFormat.getMaxHei() != height)
                                || mVideoFormat.getFrameRate() != frameRate) {
                            Log.d(TAG, "onRecvVideoData: mVideoFormatPublish onNext");
                            mVideoFormat.setVideoChCodecType(mVideoCodeType);
                            mVideoFormat.setMaxWid(width);
                            mVideoFormat.setMaxHei(height);
                            mVideoFormat.setFrameRate(frameRate);

                            mVideoFormatPublish.onNext(mVideoFormat);
                        }
                    }
                    mLastTimeStamp = mediaTimeMS;

                    // Every frame is published whether or not the format changed, and the data
                    // array is passed on as received.
                    EncodedVideoFrame dataFrame = new EncodedVideoFrame(data, dataLength, width, height);
                    dataFrame.timeStamp = mediaTimeMS;
                    mVideoEncodeDataPublish.onNext(dataFrame);

                });

            }

            @Override
            public void onRecvAudioData(byte[] data, int dataLength, int sampleRate, int bitRate, int channels, long mediaTimeMS) {

                mExecutor.execute(() -> {
                    if (null == mAudioFormat) {
                        // channels and bitRate are narrowed to byte, so values outside -128..127
                        // wrap; bitRate is stored as the bit depth.
                        mAudioFormat = new AudioCodecParams(mAudioCodeType, (byte) channels, sampleRate, (byte) bitRate);
                        mAudioFormatPublish.onNext(mAudioFormat);
                    } else {
                        // Same rule as video: any difference in codec type, channel count, sample
                        // rate or bit depth updates the cached object and re-publishes it.
                        if ((mAudioFormat.getCodecType() != mAudioCodeType) || (mAudioFormat.getChannelCount() != channels) || (mAudioFormat.getSmpRate() != sampleRate)
                                || (mAudioFormat.getBitDepth() != bitRate)) {
                            mAudioFormat.setCodecType(mAudioCodeType);
                            mAudioFormat.setSmpRate(sampleRate);
                            mAudioFormat.setChannelCount((byte) channels);
                            mAudioFormat.setBitDepth((byte) bitRate);

                            mAudioFormatPublish.onNext(mAudioFormat);
                        }
                    }

                    EncodedAudioFrame frame = new EncodedAudioFrame(data, dataLength, mediaTimeMS, 0L);
                    mAudioEncodeDataPublish.onNext(frame);
                });
            }
        });

    }

    /**
     * Returns the handle that start, stop, bindCallback and release all take.
     */
    private static native long createNativeHandle();

    /**
     * Its result becomes mStartNativeClient, so a false result lets the next doConnect try again.
     */
    private static native boolean start(long handle);

    private static native void stop(long handle);

    private static native void bindCallback(long handle, IStatusCallback callback);

    private static native void release(long handle);

    /**
     * Frees the native handle when the object is finalized; no other shown path calls release.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release(mNativeHandle);
    }

    /**
     * Implemented in setCallback and passed to bindCallback; its methods are called from native
     * code with values as the native side supplies them.
     */
    public interface IStatusCallback {
        /**
         * 新接收站上线。
         *
         * @param receivedReso
         */
        void onNewStaUpLine(int receivedReso);

        /**
         * 接收端断开连接。
         *
         * @param receivedReso
         */
        void onDisconnected(int receivedReso);

        /**
         * 视频编码格式改变。
         *
         * @param videoCodecType 视频编码格式
         * @param recGroup       分组号
         * @param videoChannel   通道号
         */
        void onVideoFormatChanged(int videoCodecType, int recGroup, int videoChannel);

        /**
         * 音频编码格式改变。
         *
         * @param audioCodecType  音频编码格式
         * @param recGroup        分组号
         * @param audioChannel    通道号
         * @param audioCodecExist 编码器是否存在
         */
        void onAudioFormatChanged(int audioCodecType, int recGroup, byte audioChannel, byte audioCodecExist);

        /**
         * 接受到新的视频数据。
         *
         * @param data        视频数据
         * @param dataLength  数据长度
         * @param serialNum   序列号
         * @param width       宽度
         * @param height      高度
         * @param frameRate   帧率
         * @param mediaTimeMS 时间戳
         * @param bHardKey    是否是关键帧
         */
        void onRecvVideoData(byte[] data, int dataLength, int serialNum, int width, int height, int frameRate, long mediaTimeMS, boolean bHardKey);

        /**
         * 接受到音频数据
         *
         * @param data        音频数据
         * @param dataLength  数据长度
         * @param sampleRate  采样率
         * @param bitRate     位深度
         * @param channels    通道数
         * @param mediaTimeMS 时间戳
         */
        void onRecvAudioData(byte[] data, int dataLength, int sampleRate, int bitRate, int channels, long mediaTimeMS);
    }

}
