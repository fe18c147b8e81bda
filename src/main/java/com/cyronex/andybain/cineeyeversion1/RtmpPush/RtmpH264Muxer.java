/*
 * Pushes H.264 video and AAC audio to an RTMP server through an RtmpClient, and drives the
 * client's lifecycle from the status callbacks built in startWork. Preparing, restarting and
 * stopping run as tasks on a dedicated handler thread. Once onConnected fires, two polling threads
 * drain the video and audio queues that pushH264 and pushAACData fill, and hand each item to a
 * single-thread executor that calls the client. While prepared but not yet connected, pushH264
 * only forwards SPS and PPS to the client as configuration. Connect and send failures retry
 * through reStart with bounded counts, and every state change is reported to the caller's
 * ReturnBlock.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;

import com.telvobex.uvctransmission.baseproject.media.video.NaluPacket;
import com.telvobex.uvctransmission.baseproject.media.video.NaluPacketParser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class RtmpH264Muxer {


    private static final String TAG = RtmpH264Muxer.class.getSimpleName();
    /**
     * Caps the retries in onConnectFailed; the counter goes back to zero on every successful
     * connect.
     */
    private static final int MAX_RECONNECT_TIME = 5; // 最大重连次数
    /**
     * Caps the restarts in onSendDataFailed, which only counts failures that arrive within
     * FAILURE_INTERVAL_TIME_STAMP of the last connect.
     */
    private static final int MAX_RESTART_TIME = 5; // 最大重启次数
    /**
     * Window of 15 000 ms after connecting in which a send failure counts toward MAX_RESTART_TIME;
     * a later failure resets the count to zero.
     */
    private static final long FAILURE_INTERVAL_TIME_STAMP = 1000 * 15; //15s

    /**音频相关的 数据 开始**/
    private static final byte ADTS_PROFILE_AAC_LC = 0x01;
    private static final byte ADTS_CHANNEL_CONFIG = 0x02; // AAC-LC, Stereo
    private static final byte ADTS_FREQUENCY_INDEX = 0x03; // 48000HZ
    private static final int ADTS_HEADER_LENGTH = 7;
    /**音频相关的 数据 结束**/
    private String mUrl;
    /**
     * Every read and write of this field happens under the muxer's monitor, and onDisConnected
     * sets it to null, so each use checks it for null inside the lock.
     */
    private RtmpClient mClient;
    private ReturnBlock mBlock;
    /**
     * True from onPrepared until connect or a failure; while it is set, pushH264 treats its input
     * as stream configuration rather than frames.
     */
    private final AtomicBoolean mPrepared = new AtomicBoolean(false);
    /**
     * True while connected; it gates queuing in pushH264 and pushAACData and keeps both polling
     * loops running.
     */
    private final AtomicBoolean mConnected = new AtomicBoolean(false);

    private IRtmpClientStatusCallback mRtmpClientStatusCallback;

    /**
     * Created and started in onConnected, then interrupted and dropped in onDisConnected.
     */
    private Thread mVideoIOThread;
    private Thread mAudioIOThread;

    /**
     * Runs every client send from both polling threads in submission order; release sets it to
     * null under mExecutorLock, and the polling threads then exit.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Runs prepare, restart, stop and SPS/PPS configuration tasks in the order they are posted.
     */
    private HandlerThread mPushThread;
    private Handler mPushHandler;

    /**
     * Queue size at which the next IDR (video) or the next packet (audio) clears the whole queue,
     * so backlog is dropped rather than left to grow.
     */
    private static final int MAX_FRAME_BUFFER_SIZE = 60;
    private final LinkedBlockingQueue<VideoFrame> mVideoBuffer = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Pair<byte[], Long>> mAudioBuffer = new LinkedBlockingQueue<>();
    private final AtomicInteger mReConnectTime = new AtomicInteger(0);
    private final AtomicInteger mReStartTimeWhenSendDataFailed = new AtomicInteger();

    /**
     * Time of the last successful connect, compared against FAILURE_INTERVAL_TIME_STAMP in
     * onSendDataFailed.
     */
    private final AtomicLong mConnectedTimeStamp = new AtomicLong();

    /**
     * While true, pushH264 drops every buffer until one of SPS type arrives, so sending after each
     * connect restarts at such a buffer; onConnected sets it again.
     */
    public boolean mNeedIdr = true;

    /**
     * Guards the check and the submit in the polling threads against release nulling mExecutor in
     * between.
     */
    private final Object mExecutorLock = new Object();

    /**
     * Set only by release; once set, neither failure callback restarts the connection.
     */
    private boolean mReleased = false;

    // 开始直播的时间戳
    private long mLiveStartTime = 0;

    /**
     * The push thread is started here so it exists before startWork posts to it; release quits it.
     */
    public RtmpH264Muxer() {
        mPushThread = new HandlerThread("RTMP_PUSH");
        mPushThread.start();
        mPushHandler = new Handler(mPushThread.getLooper());
    }


    /**
     * Records the start time, stores the URL and block, builds the callback that drives the
     * sequence (onConfigured requests connect, onConnected starts the sending threads), then posts
     * the first prepare.
     */
    public void startWork(String url, ReturnBlock block) {
        mLiveStartTime = System.currentTimeMillis();
        mBlock = block;
        mUrl = url;
        mRtmpClientStatusCallback = new IRtmpClientStatusCallback() {
            @Override
            public void onPrepared() {
                Log.e("TEST_RtmpClientStatusCallback","onPrepared: ");
                mPrepared.set(true);
                // This fixed two-byte audio configuration goes to the client on prepare, before
                // connect is requested in onConfigured.
                byte[] adtsConfigData = {17, (byte) 144};
                synchronized (RtmpH264Muxer.this) {
                    if (mClient != null) {
                        mClient.configAdts(adtsConfigData);
                    }
                }

                mBlock.retBlock(RtmpWorkStatus.Status.RtmpPrepared,"");
            }

            @Override
            public void onPrepareFailed(String log, int errorCode) {
                Log.e("TEST_RtmpClientStatusCallback","onPrepareFailed: ");
                mPrepared.set(false);
                synchronized (RtmpH264Muxer.this) {
                    if (mClient != null) {
                        Log.e(TAG, "prepare failed with " + mClient.getUrl() + ", " + log);
                    }
                }
                mBlock.retBlock(RtmpWorkStatus.Status.RtmpError, log);
                mBlock.retBlock(RtmpWorkStatus.Status.RtmpStopped,"");
                // Throwing and catching at once gives recordException an exception with this
                // stack, and the keys and log line set just before are attached to that report.
                try {
                    FirebaseCrashlytics.getInstance().setCustomKey("TargetUrl", mUrl);
                    FirebaseCrashlytics.getInstance().setCustomKey("Protocol", "rtmp");
                    FirebaseCrashlytics.getInstance().log("prepare rtmp connect failed, reason: " + log + ", error code: " + errorCode);
                    throw new IOException("Prepare live connect failed.");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onConfigured() {
                Log.e("TEST_RtmpClientStatusCallback","onConfigured: ");
                mBlock.retBlock(RtmpWorkStatus.Status.RtmpConfigured, "");
                synchronized (RtmpH264Muxer.this) {
                    if (mClient != null) {
                        // Connect is requested only after configuration has succeeded.
                        mClient.connect();
                    }
                }
            }

            @Override
            public void onConfigFailed(String log, int errorCode) {
                Log.e("TEST_RtmpClientStatusCallback","onConfigFailed: ");
                mPrepared.set(false);
                synchronized (RtmpH264Muxer.this) {
                    if (mClient != null) {
                        Log.e(TAG, "config failed with " + mClient.getUrl() + ", " + log);
                    }
                }
                mBlock.retBlock(RtmpWorkStatus.Status.RtmpError, log);
                mBlock.retBlock(RtmpWorkStatus.Status.RtmpStopped,"");
                try {
                    FirebaseCrashlytics.getInstance().setCustomKey("TargetUrl", mUrl);
                    FirebaseCrashlytics.getInstance().setCustomKey("Protocol", "rtmp");
                    FirebaseCrashlytics.getInstance().log("configure live connect failed, reason: " + log + ", error code: " + errorCode);
                    throw new IOException("Configure live connect failed.");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onConnected() {
                Log.e("TEST_RtmpClientStatusCallback","onConnected: ");
                synchronized (RtmpH264Muxer.this) {
                    if (mClient != null) {
                        Log.d(TAG, "connected with " + mClient.getUrl());
                    }
                }
                // 告知上层 可以推流了
                mBlock.retBlock(RtmpWorkStatus.Status.RtmpConnected,"");
                // reset reconnect time
                mReConnectTime.set(0);
                mConnectedTimeStamp.set(System.currentTimeMillis());
                // Clearing mPrepared moves pushH264 from configuration to frame queuing, and
                // mNeedIdr makes it wait for an SPS-type buffer first.
                mPrepared.set(false);
                mNeedIdr = true;
                mConnected.set(true);
                mBlock.retBlock(RtmpWorkStatus.Status.RtmpPushing, "");
                // 刚连接成功就发送 MetaData
                Log.d(TAG, "send meta data");
                synchronized (RtmpH264Muxer.this) {
                    if (mClient != null) {
                        mClient.sendMetaData();
                    }
                }

                // Video polling thread: each poll waits up to 6 s, so even without an interrupt it
                // notices mConnected going false within that time; it exits when the client or the
                // executor is gone.
                mVideoIOThread = new Thread(() -> {
                    while (mConnected.get()) {
                        try {
                            VideoFrame frame = mVideoBuffer.poll(6, TimeUnit.SECONDS);
                            synchronized (RtmpH264Muxer.this) {
                                if (mClient == null) {
                                    break;
                                }
                            }
                            // A timed-out poll yields null; the loop goes round again and rechecks
                            // mConnected.
                            if (frame == null) {
                                continue;
                            }
                            // Holding mExecutorLock across the check and execute keeps release
                            // from nulling the executor between the two.
                            synchronized (mExecutorLock) {
                                if (mExecutor == null) {
                                    break;
                                }
                                mExecutor.execute(() -> {
                                    Log.d(TAG, "send video nalu packet, isIdr: " + frame.isIdr + ", timestamp: " + frame.timestamp);
                                    synchronized (RtmpH264Muxer.this) {
                                        if (mClient != null) {
                                            // The client is checked again inside the task because
                                            // it may be released between submit and run.
                                            mClient.sendVideoNaluPacket(frame.data, frame.isIdr,frame.isFour, frame.timestamp);
                                        }
                                    }
                                });
                            }

                        } catch (InterruptedException e) {
                            Log.e(TAG, "mVideoBuffer Read time out");
                            break;
                        }
                    }
                });

                // Audio polling thread, with the same exit rules as the video thread.
                mAudioIOThread = new Thread(() -> {
                    while (mConnected.get()) {
                        try {
                            Pair<byte[], Long> pair = mAudioBuffer.poll(6, TimeUnit.SECONDS);
                            synchronized (RtmpH264Muxer.this) {
                                if (mClient == null) {
                                    break;
                                }
                            }
                            if (pair == null) {
                                continue;
                            }
                            synchronized (mExecutorLock) {
                                if (mExecutor == null) {
                                    break;
                                }
                                mExecutor.execute(() -> {
                                    Log.d(TAG, "send audio aac packet, timestamp: " + pair.second);
                                    synchronized (RtmpH264Muxer.this) {
                                        if (mClient != null) {
                                            mClient.sendAudioPacket(pair.first, pair.second);
                                        }
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            Log.e(TAG, "mAudioBuffer Read time out");
                            break;
                        }
                    }
                });
                // Started only after mConnected is true, so their loops don't exit at once.
                mVideoIOThread.start();
                mAudioIOThread.start();
            }

            @Override
            public void onConnectFailed(String log, int errorCode) {
                Log.e("TEST_RtmpClientStatusCallback","onConnectFailed: ");
                synchronized (RtmpH264Muxer.this) {
                    Log.e(TAG, "connect failed with " + (mClient == null ? "[mClient is null]" : mClient.getUrl()) + ", " + log);
                }

                long nowTime = System.currentTimeMillis();
                // Retries only below five attempts, before release, and more than 45 s after
                // startWork; for example, a failure 10 s after start goes straight to the error
                // branch.
                if (mReConnectTime.get() < MAX_RECONNECT_TIME && !mReleased &&(nowTime - mLiveStartTime) > 45000L) {
                    mReConnectTime.set(mReConnectTime.get() + 1);
                    Log.e(TAG, "onConnectFailed: " + "当前重连次数=" + mReConnectTime.get());
                    reStart();
                } else {
                    Log.e(TAG, "onConnectFailed: " + "到达最大重连次数=" + mReConnectTime.get());
                    // After giving up, whether the URL is reachable picks between the two error
                    // messages.
                    boolean ping = NetworkReachableUtil.isReachable(mUrl);
                    if (ping) {
                        mBlock.retBlock(RtmpWorkStatus.Status.RtmpError, "Livecode error or Live push not enable.");
                        mBlock.retBlock(RtmpWorkStatus.Status.RtmpStopped,"");
                    } else {
                        mBlock.retBlock(RtmpWorkStatus.Status.RtmpError, "Network error, please check your network connect connectivity");
                        mBlock.retBlock(RtmpWorkStatus.Status.RtmpStopped,"");

                    }
                    try {
                        FirebaseCrashlytics.getInstance().setCustomKey("TargetUrl", mUrl);
                        FirebaseCrashlytics.getInstance().setCustomKey("Protocol", "rtmp");
                        FirebaseCrashlytics.getInstance().setCustomKey("Ping", ping);
                        FirebaseCrashlytics.getInstance().log("Connect live connect failed, reason: " + log + ", error code: " + errorCode);
                        throw new IOException("Connect live connect failed.");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }

            @Override
            public void onDisConnected() {
                Log.e("TEST_RtmpClientStatusCallback","onDisConnected: ");
                // Clearing mConnected first stops new queuing and lets the polling loops end.
                mConnected.set(false);
                mPrepared.set(false);
                mBlock.retBlock(RtmpWorkStatus.Status.RtmpStopped,"");
                // The threads are interrupted so they stop at once rather than on their next poll
                // cycle.
                if (mVideoIOThread != null) {
                    mVideoIOThread.interrupt();
                }
                if (mAudioIOThread != null) {
                    mAudioIOThread.interrupt();
                }
                mVideoIOThread = null;
                mAudioIOThread = null;
                synchronized (RtmpH264Muxer.this) {
                    Log.d(TAG, "disconnected with " + (mClient != null ? mClient.getUrl() : "[RtmpClient is null!]"));
                    if (mClient != null) {
                        // The client is released and dropped, so the next _startWork builds a
                        // fresh one.
                        mClient.release();
                        mClient = null;
                    }
                }
            }

            @Override
            public void onSendDataFailed(String log, int errorCode) {
                Log.e("TEST_RtmpClientStatusCallback","onSendDataFailed: ");
                Log.e(TAG, "send data failed, " + log);
                long nowTime = System.currentTimeMillis();
                // Example: the fifth failure in a row, each arriving within 15 s of its connect,
                // brings the count to 5 and gives up; a failure 20 s after connect resets the
                // count to 0 and restarts.
                if ((nowTime - mConnectedTimeStamp.get()) <= FAILURE_INTERVAL_TIME_STAMP) {
                    mReStartTimeWhenSendDataFailed.set(mReStartTimeWhenSendDataFailed.get() + 1);
                } else {
                    mReStartTimeWhenSendDataFailed.set(0);
                }
                if (mReStartTimeWhenSendDataFailed.get() < MAX_RESTART_TIME && !mReleased) {
                    Log.e(TAG, "onConnectFailed: 当前发送失败导致的连续重连次数=" + mReStartTimeWhenSendDataFailed.get());
                    reStart();
                } else {
                    Log.e(TAG, "onSendDataFailed: 达到最大重连次数=" + mReStartTimeWhenSendDataFailed.get());
                    synchronized (RtmpH264Muxer.this) {
                        if (mClient != null) {
                            // Giving up disconnects the client instead of restarting it.
                            mClient.disconnect();
                        }
                    }
                    mBlock.retBlock(RtmpWorkStatus.Status.RtmpError, log);
                    try {
                        FirebaseCrashlytics.getInstance().setCustomKey("TargetUrl", mUrl);
                        FirebaseCrashlytics.getInstance().setCustomKey("Protocol", "rtmp");
                        FirebaseCrashlytics.getInstance().log("live connect send data failed, reason: " + log + ", error code: " + errorCode);
                        throw new IOException("Live connect send data failed.");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

            }
        };
        _startWork();
    }

    /**
     * On the push thread, clears both queues so stale media is not sent on the new connection,
     * creates a client if none remains, and starts prepare; results arrive through
     * mRtmpClientStatusCallback.
     */
    private void _startWork() {
        mPushHandler.post(() -> {
            mVideoBuffer.clear();
            mAudioBuffer.clear();
            synchronized (this) {
                if (mClient == null) {
                    mClient = new RtmpClient();
                }
                mClient.setStatusCallback(mRtmpClientStatusCallback);
                mClient.prepare(mUrl);
            }
        });
    }

    /**
     * Disconnects at once and posts _startWork 1500 ms later; if onDisConnected has nulled the
     * client by then a new one is built, otherwise the existing one is prepared again.
     */
    private void reStart() {
        synchronized (this) {
            if (mClient != null) {
                mClient.disconnect();
            }
        }
        // 增加 1500 毫秒的延迟
        mPushHandler.postDelayed(this::_startWork, 1500);
    }

    /**
     * Runs on the push thread after any tasks already posted: clears mConnected and the queues,
     * then asks the client to disconnect, leaving the push thread running.
     */
    public void stopWorkBySpecifyState() {
        mPushHandler.post(() -> {
            mConnected.set(false);
            mVideoBuffer.clear();
            mAudioBuffer.clear();
            synchronized (this) {
                if (mClient != null) {
                    mClient.disconnect();
                }
            }
        });
    }

    /**
     * isFour[0] is read after the VideoDataPacket constructor has set it and is passed on for
     * config and queued frames.
     */
    public void pushH264(byte[] h264Data, int length, long timeStamp) {
        // A one-element array lets the VideoDataPacket constructor write the flag back to this
        // method.
        boolean[] isFour = { false };
        VideoDataPacket videoDataPacket = new VideoDataPacket(h264Data, timeStamp,isFour);
        int type = videoDataPacket.get_type();
        // 单独处理 SPS 的处理方式
        if (mPrepared.get()) {
            List<NaluPacket> packets = null;
            if (type == VideoDataPacket.SPS_Type) {
                packets = NaluPacketParser.parserMultiH264NaluSpsPpsSeiIDR(videoDataPacket.getData());
            } else if (type == VideoDataPacket.PPS_Type) {
                packets = NaluPacketParser.parserSingleH264Packet(videoDataPacket.getData());
            }
            if (packets == null) {
                return;
            }
            for (NaluPacket packet : packets) {
                // SPS
                if (packet.getType() == NaluPacketParser.Type_SPS) {
                    mPushHandler.post(() -> {
                        synchronized (this) {
                            if (mClient != null) {
                                mClient.configSps(packet.getData(),isFour[0]);
                            }
                        }
                    });
                } else if (packet.getType() == NaluPacketParser.Type_PPS) {
                    // PPS
                    mPushHandler.post(() -> {
                        synchronized (this) {
                            if (mClient != null) {
                                mClient.configPps(packet.getData(), isFour[0]);
                            }
                        }
                    });
                }
            }
            return;
        }
        // Once connected, buffers are parsed by type and only IDR and normal-frame units are
        // queued; any other unit in the parse result is dropped.
        if (mConnected.get()) {
            if (mNeedIdr) {
                if (type != VideoDataPacket.SPS_Type) {
                    return;
                }
                mNeedIdr = false;
            }
            List<NaluPacket> packets = null;
            if (type == VideoDataPacket.SPS_Type) {
                packets = NaluPacketParser.parserMultiH264NaluSpsPpsSeiIDR(videoDataPacket.getData());
            } else if (type == VideoDataPacket.PPS_Type) {
                packets = NaluPacketParser.parserSingleH264Packet(videoDataPacket.getData());
            } else if (type == VideoDataPacket.SEI_Type) {
                packets = NaluPacketParser.parserSingleH264Packet(videoDataPacket.getData());
            } else if (type == VideoDataPacket.IDR_Type) {
                packets = NaluPacketParser.parserSingleH264Packet(videoDataPacket.getData());
            } else if (type == VideoDataPacket.Normal_Type) {
                packets = NaluPacketParser.parserSingleH264Packet(videoDataPacket.getData());
            } else {
                // 异常情况
                return;
            }
            if (packets == null) {
                return;
            }
            for (NaluPacket packet : packets) {
                // IDR
                if (packet.getType() == NaluPacketParser.Type_IDR) {
                    // When an IDR arrives with 60 or more frames waiting, the older frames are
                    // dropped and the queue resumes at this IDR.
                    if (mVideoBuffer.size() >= MAX_FRAME_BUFFER_SIZE) {
                        // clear.
                        mVideoBuffer.clear();
                    }
                }
                // only IDR (1) and normal (2) frames are queued
                if (packet.getType() == NaluPacketParser.Type_IDR || packet.getType() == NaluPacketParser.Type_NormalFrame) {
                    // Every unit parsed from one buffer carries that buffer's timestamp.
                    mVideoBuffer.add(new VideoFrame(packet.getData(),timeStamp, packet.getType() == NaluPacketParser.Type_IDR,isFour[0]));
                }
            }
        }
    }

    public void pushAACData(byte[] aacData, int length, long timeStamp) {
        if (mConnected.get()) {
            // With 60 packets waiting, the whole queue is dropped before adding, so the 61st
            // packet goes into an empty queue.
            if (mAudioBuffer.size() >= MAX_FRAME_BUFFER_SIZE) {
                mAudioBuffer.clear();
            }
            // 只有连接成功时  才发送数据
            mAudioBuffer.add(new Pair<>(aacData, timeStamp));
        }
    }

    public boolean isWork() {
        return mConnected.get();
    }

    /**
     * Marks the muxer released so failure callbacks stop restarting, disconnects, clears the
     * executor so polling threads exit, and quits the push thread after dropping pending tasks.
     * startWork must not be called afterwards, since mPushHandler is null.
     */
    public void release() {
        mReleased = true;
        synchronized (this) {
            if (mClient != null) {
                mClient.disconnect();
            }
        }
        synchronized (mExecutorLock) {
            mExecutor = null;
        }
        mPushHandler.removeCallbacksAndMessages(null);
        mPushHandler = null;
        mPushThread.quitSafely();
        mPushThread = null;
    }


    /**
     * Reads the NAL unit type after a 3- or 4-byte Annex B start code at startIndex; in H.264,
     * type 5 is an IDR slice, and length bounds every read.
     */
    private static boolean isIdr(byte[] nalu, int length, int startIndex) {
        if (startIndex + 3 < length && nalu[startIndex] == 0 && nalu[startIndex + 1] == 0 && nalu[startIndex + 2] == 1) {
            return (nalu[startIndex + 3] & 0x1F) == 5;
        }
        if (startIndex + 4 < length && nalu[startIndex] == 0 && nalu[startIndex + 1] == 0 && nalu[startIndex + 2] == 0 && nalu[startIndex + 3] == 1) {
            return (nalu[startIndex + 4] & 0x1F) == 5;
        }
        return false;
    }

    /**
     * One queued NAL unit with its timestamp, IDR flag and the isFour flag handed to the client.
     */
    private static class VideoFrame {
        public final byte[] data;
        public final long timestamp;

        public final boolean isFour;
        public final boolean isIdr;

        public VideoFrame(byte[] data, long timestamp, boolean idr,boolean isFour) {
            this.data = data;
            this.timestamp = timestamp;
            this.isIdr = idr;
            this.isFour = isFour;
        }
    }

    /**
     * Add ADTS header at the beginning of each and every AAC packet.
     * <p>
     * Note the packetLen must count in the ADTS header itself.
     */
    private static void addADTStoPacket(byte[] packet, int packetLen) {
        int profile = ADTS_PROFILE_AAC_LC;
        int freqIdx = ADTS_FREQUENCY_INDEX; //   48.0 KHz
        int chanCfg = ADTS_CHANNEL_CONFIG;    //  MPEG-4 Audio Channel Configuration
        // The ADTS frame length field has 13 bits, so any length of 8192 or more wraps.
        packetLen = packetLen & 0x1FFF;
        // 0xFFF9 is the 12-bit ADTS sync word followed by the MPEG-2 ID, layer 0 and no CRC.
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // With profile 1, freqIdx 3 and chanCfg 2: (1<<6)+(3<<2)+(2>>2) = 64+12+0 = 76.
        packet[2] = (byte) ((profile << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // For packetLen 107: byte 3 is ((2&3)<<6)+(107>>11) = 128, byte 4 is (107&0x7FF)>>3 = 13,
        // and byte 5 is ((107&7)<<5)+0x1F = 96+31 = 127.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        // The 0x1F low bits of byte 5 and the top six bits of this byte set buffer fullness to all
        // ones, and the low two bits mark one raw data block.
        packet[6] = (byte) 0xFC;
    }
}
