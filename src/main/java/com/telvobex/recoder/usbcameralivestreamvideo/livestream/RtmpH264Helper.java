/*
 * Streams H.264 video and AAC audio to an RTMP URL through RtmpClient, and also turns Android
 * NetworkCapabilities and LinkProperties into readable text. Producer threads call pushH264 and
 * pushAACData, which wrap the data in packets and append them to one shared list under a lock. A
 * single HandlerThread connects, then stays in startRtmpPush, taking packets from the head of the
 * list and sending them. Connection results come back from RtmpClient callbacks as messages to
 * that same thread. RtmpWorkStatus is the shared state: startWork needs RtmpStoped, packets are
 * queued only while the status is not RtmpStoped, and stopWork acts only from RtmpWillStop.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.livestream;

import android.content.Context;
import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.net.RouteInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.telvobex.livepush.IRtmpClientStatusCallback;
import com.telvobex.livepush.RtmpClient;
import com.telvobex.recoder.usbcameralivestreamvideo.packet.DataPacket;
import com.telvobex.recoder.usbcameralivestreamvideo.packet.NaluPacket;
import com.telvobex.recoder.usbcameralivestreamvideo.packet.VideoDataPacket;
import com.telvobex.recoder.usbcameralivestreamvideo.parser.AudioDataPacket;
import com.telvobex.recoder.usbcameralivestreamvideo.parser.NaluPacketParser;

import java.lang.ref.SoftReference;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RtmpH264Helper {
    static final boolean PUSH_BYTES_CALC = false;
    private static final String TAG = "RtmpH264Helper";


    static {
        // Runs once when the class is first initialised; if the library cannot be loaded this
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("rtmpPushHelper1");
    }

    private ReturnBlock returnBlock;
    private RtmpClient mClient;
    /**
     * False until the first packet flagged isSPS_PPS_IDR arrives. Until then all video and audio
     * input is dropped, and stopWork clears it so each session again starts on such a packet.
     */
    private boolean findIDR;
    /**
     * A single FIFO of video, audio and end-marker packets, shared by producer threads and the
     * push thread. Every access goes through lock, and each add signals naluAryLocak so that a
     * waiting consumer wakes.
     */
    private List<DataPacket> naluAry;
    /**
     * The cap of 500 applies only to video packets added by pushH264; audio packets are appended
     * with no size check.
     */
    private int naluAryMaxNum;
    private Lock lock;
    private Condition naluAryLocak;
    /**
     * Read and written both by caller threads and by the push thread; the codes are the constants
     * in RtmpWorkStatus.Status.
     */
    private RtmpWorkStatus workStatus;
    /**
     * Set only by stopWork and reported by isClose().
     */
    private boolean isClose;
    private HandlerThread rtmpPushThread;
    private Handler rtmpPushHandler;
    /**
     * Sent from the RtmpClient callbacks for both outcomes: arg1 0 means connected, and -1 means
     * failure with the error text in obj.
     */
    private static final int PREPARERTMPPUSHSUCESS = 4372;
    private static final int SENDAUDIO = 4371;
    /**
     * Posted by startWork with the push URL in the message Bundle under the URL key.
     */
    private static final int STARTWORK = 69905;
    private static final int STOP = 4370;
    private static final String URL = "pushURL";
    private static final String HOST_ADDRESS = "hostAddress";

    private SoftReference<Context> softReference;
    private Context context;

    // 推流时单独使用的变量
    private long startTimestamp = 0L;
    long pushBytesCnt = 0L;
    long preDateMS = 0L;

    /**
     * The push thread is started in initRtmpH264HelperResoure before the Handler is built, because
     * the Handler needs that thread's Looper; every message below is handled on that one thread.
     */
    public RtmpH264Helper(Context context) {
        this.context = context;
        initRtmpH264HelperResoure();

        rtmpPushHandler = new Handler(rtmpPushThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case PREPARERTMPPUSHSUCESS:
                        // The status must be RtmpConnected before startRtmpPush is called, because
                        // that method returns at once otherwise. startRtmpPush then loops on this
                        // thread until pushing ends, so later messages to this handler wait until
                        // it returns.
                        if (msg.arg1 == 0) {
                            // 准备工作就绪 开始发送视频数据
                            workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpConnected);
                            startRtmpPush();
                        } else {
                            // 出错 终止推流
                            String msgStr = (String) msg.obj;
                            // Reports RtmpConnectedFailed with the client's error text, then
                            // leaves the status at RtmpWillStop. startWork refuses to run again
                            // until stopWork moves the status back to RtmpStoped.
                            workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpConnectedFailed);
                            returnBlock.retBlock(workStatus.getCennt_status(), msgStr);
                            workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpWillStop);
                        }
                        break;
                    case STARTWORK:
                        lock.lock();
                        // Drops packets left over from an earlier session before the new
                        // connection starts.
                        naluAry.clear();
                        lock.unlock();
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            prepareRtmpPush(bundle.getString(URL));
                        }
                        break;
                }
                // Returning false lets the Handler also run its own handleMessage, which is empty
                // by default.
                return false;
            }
        });

    }

    /**
     * Creates the queue, lock, condition, client and push thread, and sets the status to
     * RtmpStoped so that startWork is accepted.
     */
    public void initRtmpH264HelperResoure() {

        naluAry = new ArrayList<>();
        naluAryMaxNum = 500;
        lock = new ReentrantLock();
        naluAryLocak = lock.newCondition();
        workStatus = new RtmpWorkStatus();
        workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpStoped);
        mClient = new RtmpClient();

        rtmpPushThread = new HandlerThread("rtmpPushThread");
        // 10 is Thread.MAX_PRIORITY, the highest Java thread priority.
        rtmpPushThread.setPriority(10);
        rtmpPushThread.start();


    }


    /**
     * Does nothing unless the status is RtmpStoped. The connect runs asynchronously on the push
     * thread and the status is not changed here. It stays RtmpStoped, and pushed data is dropped,
     * until the connection result arrives.
     */
    public void startWork(String pushURL, ReturnBlock returnBlock) {
        Log.v(TAG, "startWork: " + workStatus.getCennt_status());
        if (workStatus.getCennt_status() != RtmpWorkStatus.Status.RtmpStoped) {
            return;
        }
        this.returnBlock = returnBlock;

        Message msg = Message.obtain();
        msg.what = STARTWORK;
        Bundle bundle = new Bundle();
        bundle.putString(URL, pushURL);
        msg.setData(bundle);
        rtmpPushHandler.sendMessage(msg);
    }

    /**
     * 准备rtmp推流
     *
     * @param pushUrl
     */
    private void prepareRtmpPush(String pushUrl) {
        // The callback is set before connect so that no result is missed. onConnected,
        // onConnectFailed and onPrepareFailed become PREPARERTMPPUSHSUCESS messages on the push
        // thread; the other callbacks only log or do nothing.
        mClient.setStatusCallback(new IRtmpClientStatusCallback() {
            @Override
            public void onPrepared() {
                Log.d(TAG, "RTMP prepared.");
            }

            @Override
            public void onPrepareFailed(String msg) {
                Message msgError = Message.obtain();
                msgError.what = PREPARERTMPPUSHSUCESS;
                msgError.arg1 = -1;
                msgError.obj = msg;
                rtmpPushHandler.sendMessage(msgError);
            }

            @Override
            public void onConnected() {
                Log.d("RTMPH264Helper", "Rtmp connected.");
                Message message_result = Message.obtain();
                message_result.what = PREPARERTMPPUSHSUCESS;
                message_result.arg1 = 0;
                rtmpPushHandler.sendMessage(message_result);
            }

            @Override
            public void onConnectFailed(String msg) {
                Message message_result = Message.obtain();
                message_result.what = PREPARERTMPPUSHSUCESS;
                message_result.arg1 = -1;
                message_result.obj = msg;
                rtmpPushHandler.sendMessage(message_result);
            }

            @Override
            public void onDisConnected() {
                Log.d("RTMPH264Helper", "Rtmp disconnected.");

            }

            @Override
            public void onSendDataFailed(String msg) {
            }
        });
        mClient.connect(pushUrl);
    }

    /**
     * Consumer loop running on the push thread. It reports RtmpPushing to returnBlock, then
     * repeatedly blocks until the queue is non-empty, removes the head packet and sends it outside
     * the lock, so producers are not held up by network I/O. A failed send reports RtmpError and
     * sets RtmpWillStop. Once the status leaves RtmpPushing the loop ends, and if the status is
     * RtmpWillStop, stopWork completes the shutdown.
     */
    private void startRtmpPush() {
        if (workStatus.getCennt_status() != RtmpWorkStatus.Status.RtmpConnected) {
            return;
        }
        workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpPushing);
        if (returnBlock != null) {
            returnBlock.retBlock(workStatus.getCennt_status(), "");
        }
        while (workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpPushing) {
            lock.lock();
            while (naluAry.size() <= 0) {
                try {
                    // await releases the lock while waiting. An interrupt is printed and the wait
                    // resumes, so the thread gets past here only when the queue is non-empty.
                    naluAryLocak.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Taking the head keeps packets in the order producers added them.
            DataPacket packet = naluAry.get(0);
            naluAry.remove(0);
            lock.unlock();

            // stopWorkBySpecifyState may have set RtmpWillStop while this thread waited. continue
            // rechecks the loop condition, so the packet just taken is discarded and the loop
            // exits.
            if (workStatus.getCennt_status() != RtmpWorkStatus.Status.RtmpPushing) {
                continue;
            }

            if (packet instanceof VideoDataPacket) {
                boolean isSuccess = rtmpPushVideoPacket((VideoDataPacket) packet);
                // 推流失败
                if (!isSuccess && workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpPushing) {
                    returnBlock.retBlock(RtmpWorkStatus.Status.RtmpError, "");
                    workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpWillStop);
                }
            } else if (packet instanceof AudioDataPacket) {
                boolean isSuccess = rtmpPushAudioPacket((AudioDataPacket) packet);
                // 推流失败
                if (!isSuccess && workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpPushing) {
                    returnBlock.retBlock(RtmpWorkStatus.Status.RtmpError, "");
                    workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpWillStop);
                }
            } else if (packet.endMessage) {
                // 推流完成
                workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpWillStop);
                break;
            }
        }

        // 主动停止
        if (workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpWillStop) {
            stopWork();
        }
    }

    /**
     * Appends an end marker and signals. This wakes the push loop if it is blocked on an empty
     * queue, so it can see the new status and leave.
     */
    private void pushEndMessage() {
        if (workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpStoped) {
            return;
        }
        DataPacket endPacket = new DataPacket();
        endPacket.endMessage = true;
        lock.lock();
        naluAry.add(endPacket);
        naluAryLocak.signal();
        lock.unlock();
    }

    /**
     * Acts only from RtmpWillStop. It sets RtmpStoped first, so producers drop new data, then
     * disconnects, reports RtmpStoped and resets findIDR. In any other state it does nothing, so a
     * stop while pushing has to go through stopWorkBySpecifyState.
     */
    public void stopWork() {
        if (workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpWillStop) {
            workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpStoped);
            mClient.disconnect();
            if (null != returnBlock) {
                returnBlock.retBlock(RtmpWorkStatus.Status.RtmpStoped, "");
            }
            findIDR = false;
            isClose = true;
        }
    }

    /**
     * Requests a stop only while pushing. Setting RtmpWillStop before queuing the end marker means
     * the woken push loop sees the new status and calls stopWork on the push thread.
     */
    public void stopWorkBySpecifyState() {
        if (workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpPushing) {
            workStatus.setCennt_status(RtmpWorkStatus.Status.RtmpWillStop);
            pushEndMessage();
        }
    }

    public boolean isClose() {
        return isClose;
    }

    /**
     * Producer entry point for one H.264 unit. Input is ignored while stopped, when null, and
     * before the first packet flagged isSPS_PPS_IDR. That flag is also stored on the packet, and
     * later it selects the multi-NALU parser.
     */
    public void pushH264(byte[] naluData, boolean isSPS_PPS_IDR, int nalU_Type, long nalu_timestamp) {
        if (workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpStoped) {
            return;
        }
        if (naluData == null) {
            return;
        }
        if (!findIDR) {
            if (isSPS_PPS_IDR) {
                findIDR = true;
            }
            if (!findIDR) {
                return;
            }
        }
        VideoDataPacket videoDataPacket = new VideoDataPacket(naluData, nalU_Type, nalu_timestamp, isSPS_PPS_IDR);
        lock.lock();
        // When the queue already holds 500 packets of any kind, the new packet is not added;
        // instead one key-frame packet is removed. For example, with 500 queued and key frames at
        // indices 0, 120 and 480, index 480 is removed and 499 remain, so the next call is added.
        if (naluAry.size() >= naluAryMaxNum) {
            remainOneIDR();
        } else {
            naluAry.add(videoDataPacket);
        }
        naluAryLocak.signal();
        lock.unlock();
    }


    public void pushAACData(byte[] aacData, int aacFrameLen, long timeUs) {
        if (workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpStoped) {
            return;
        }
        // No audio is queued before the first flagged video packet.
        if (!findIDR) {
            return;
        }
        // Byte 1 is read before any length check, so aacData must be non-null and hold at least 2
        // bytes. The low bit of that byte picks a 7- or 9-byte header, and buffers shorter than
        // that header are dropped.
        int adtsHeaderLen = (aacData[1] & 0x01) == 0x01 ? 7 : 9;
        if (aacData.length < adtsHeaderLen) {
            return;
        }
        AudioDataPacket audioDataPacket = new AudioDataPacket(aacData, aacFrameLen, timeUs);
        lock.lock();
        naluAry.add(audioDataPacket);
        naluAryLocak.signal();
        lock.unlock();
    }

    /**
     * Variant with the ADTS header in a separate buffer. Its only length check is that the frame
     * length is not below the header length, and this audio is also exempt from the 500 cap.
     */
    public void pushAACData(byte[] adts, int adtsLen, byte[] aacData, int aacFrameLen, long timeUs) {
        if (workStatus.getCennt_status() == RtmpWorkStatus.Status.RtmpStoped) {
            return;
        }
        if (!findIDR)
            return;
        if (aacFrameLen < adtsLen)
            return;
        AudioDataPacket audioDataPacket = new AudioDataPacket(adts, adtsLen, aacData, aacFrameLen, timeUs);
        lock.lock();
        naluAry.add(audioDataPacket);
        naluAryLocak.signal();
        lock.unlock();
    }

    /**
     * Sends one audio packet on the push thread. While the client reports no audio configuration,
     * the ADTS header is first sent as the audio config. Any false from the client is returned, so
     * startRtmpPush can stop the session.
     */
    public boolean rtmpPushAudioPacket(AudioDataPacket packet) {
        if (packet.getAccData() == null) {
            return false;
        }
        if (!mClient.isAudioConfigured()) {
            boolean isSuccess = mClient.sendAudioConfigInfo(packet.getAdtsHead());
            if (!isSuccess)
                return false;
        }

        boolean isSuccess = mClient.sendAudioPacket(packet.getAccData(), packet.getTimestamp());
        if (!isSuccess) {
            return false;
        }
        return isSuccess;
    }

    /**
     * Splits a queued video packet into NAL units and feeds them to the client in list order.
     * Flagged key-frame packets go through the SPS/PPS/SEI/IDR parser and all others through the
     * single-packet parser. It returns false for a null packet or data, a null or empty parse
     * result, a null unit, an unknown type or any failed send.
     */
    public boolean rtmpPushVideoPacket(VideoDataPacket packet) {

        if (packet == null || packet.getPacketData() == null)
            return false;
        List<NaluPacket> naluPackets;
        if (packet.isIDR()) {
            naluPackets = NaluPacketParser.parserMultiH264NaluSpsPpsSeiIDR(packet.getPacketData());
        } else {
            naluPackets = NaluPacketParser.parserSingleH264Packet(packet.getPacketData());
        }

        if (naluPackets != null && naluPackets.size() > 0) {

            for (int i = 0; i < naluPackets.size(); i++) {
                NaluPacket naluPacket = naluPackets.get(i);
                if (naluPacket == null) {
                    return false;
                }

                // 3: SPS, 4: PPS, 5: skipped, 1: key frame, 2: other frame
                if (naluPacket.getType() == NaluPacketParser.TYPE_SPS) {
                    // SPS and PPS only configure the client. Their results are not checked, so
                    // they never cause a false return.
                    byte[] data = naluPacket.wrapByteAry();
                    mClient.configSps(data, naluPacket.is4byteSeparator());
                } else if (naluPacket.getType() == NaluPacketParser.TYPE_PPS) {
                    byte[] data = naluPacket.wrapByteAry();
                    mClient.configPps(data, naluPacket.is4byteSeparator());
                } else if (naluPacket.getType() == NaluPacketParser.TYPE_SEI) {
                } else if (naluPacket.getType() == NaluPacketParser.TYPE_IDR) {
                    // For each IDR unit, the metadata and video config are sent again before the
                    // frame, all stamped with the packet timestamp. If isMetaDataValid is false,
                    // the unit is skipped and still counts as success. The frame itself is sent
                    // only when isVideoConfigured holds after the config.
                    if (mClient.isMetaDataValid()) {
                        boolean isSuccess = mClient.sendMetaData();
                        if (!isSuccess) {
                            return false;
                        }

                        isSuccess = mClient.sendVideoConfigInfo(packet.getTimestamp());
                        if (!isSuccess) {
                            return false;
                        }

                        if (mClient.isVideoConfigured()) {
                            isSuccess = mClient.sendVideoNaluPacket(naluPacket.wrapByteAry(), true, naluPacket.is4byteSeparator(), packet.getTimestamp());
                            if (!isSuccess)
                                return false;
                        }
                    }
                } else if (naluPacket.getType() == NaluPacketParser.TYPE_NORMAL_FRAME) {
                    // Non-IDR frames are sent as non-key frames, with no configuration check.
                    boolean isSuccess = mClient.sendVideoNaluPacket(naluPacket.wrapByteAry(), false, naluPacket.is4byteSeparator(), packet.getTimestamp());
                    if (!isSuccess) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * Called with the lock held when the queue is full. It scans from the tail for the newest
     * video packet marked IDR and removes it, but only when its index is above 0. If the only key
     * frame is at the head, or there is none, the queue stays at full size and the incoming packet
     * is lost.
     */
    private void remainOneIDR() {
        int i = naluAry.size();
        int idrIndex = -1;

        for (i = i - 1; i >= 0; i--) {
            DataPacket dataPacket = naluAry.get(i);
            if (dataPacket instanceof VideoDataPacket && ((VideoDataPacket) dataPacket).isIDR()) {
                idrIndex = i;
                break;
            }
        }

        if (idrIndex > 0 && idrIndex < naluAry.size()) {
            naluAry.remove(idrIndex);
        }
    }

    // 输出NetworkCapabilities

    /**
     * Parse string.
     *
     * @param nc the nc
     * @return the string
     */
    public static String parse(NetworkCapabilities nc) {
        // Builds three lines: transport, capability names and bandwidth. From API level 31
        // (Build.VERSION_CODES.S) it walks getCapabilities(), so names follow that array's order.
        // Below that level it tests a fixed alphabetical list with hasCapability.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? "Transport: " + parseTransport(nc) + ", \n" + "Capabilities: {" + parseCapabilitiesOverAndroid31(nc) + " }, \n" + "BandWidth :{ " + parseBandwidth(nc) + " }" :
                "Transport: " + parseTransport(nc) + ", \n" + "Capabilities: {" + parseCapabilitiesUnderAndroid31(nc) + " }, \n" + "BandWidth :{ " + parseBandwidth(nc) + " }";
    }

    private static String parseTransport(NetworkCapabilities nc) {
        // Returns the first match in this order. A network with both cellular and VPN transports
        // is therefore reported as Cellular, and one with both VPN and Wifi as VPN.
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return "BlueTooth";
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "Cellular";
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "Ethernet";
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
            return "LowPAN";
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_USB)) {
            return "USB";
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return "VPN";
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "Wifi";
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            return "Wifi aware";
        } else {
            return "Unknown";
        }
    }


    private static String parseCapabilitiesOverAndroid31(NetworkCapabilities nc) {
        int[] list = nc.getCapabilities();
        StringBuilder builder = new StringBuilder();
        for (int capability : list) {
            // Capability values not listed here add nothing to the text.
            switch (capability) {
                case NetworkCapabilities.NET_CAPABILITY_MMS:
                    builder.append("MMS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_SUPL:
                    builder.append("SUPL").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_DUN:
                    builder.append("DUN").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_FOTA:
                    builder.append("FOTA").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_IMS:
                    builder.append("IMS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_CBS:
                    builder.append("CBS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_WIFI_P2P:
                    builder.append("Wifi P2P").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_IA:
                    builder.append("IA").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_RCS:
                    builder.append("RCS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_XCAP:
                    builder.append("XCAP").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_EIMS:
                    builder.append("EIMS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_METERED:
                    builder.append("Not Metered").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_INTERNET:
                    builder.append("Internet").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED:
                    builder.append("Not Restricted").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_TRUSTED:
                    builder.append("Trusted").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_VPN:
                    builder.append("Not VPN").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_VALIDATED:
                    builder.append("Validated").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL:
                    builder.append("Captive Portal").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING:
                    builder.append("Not Roaming").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_FOREGROUND:
                    builder.append("Foreground").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED:
                    builder.append("Not Congested").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED:
                    builder.append("Not Suspended").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_ENTERPRISE:
                    builder.append("Enterprise").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_HEAD_UNIT:
                    builder.append("Head Unit").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_MCX:
                    builder.append("MCX").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED:
                    builder.append("Temporarily Not Metered").append(", ");
                    break;
            }
        }

        String str = builder.toString();
        // Each name is followed by a comma and a space, so the last two characters are cut. For
        // INTERNET then VALIDATED the builder holds "Internet, Validated, " and the result is
        // "Internet, Validated". With no listed capability, the empty string is returned.
        return !str.isEmpty() ? str.substring(0, str.length() - 2) : str;
    }

    private static String parseCapabilitiesUnderAndroid31(NetworkCapabilities nc) {

        StringBuilder builder = new StringBuilder();
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
            builder.append("Captive Portal").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CBS)) {
            builder.append("CBS").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_DUN)) {
            builder.append("DUN").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_EIMS)) {
            builder.append("EIMS").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_ENTERPRISE)) {
            builder.append("Enterprise").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)) {
            builder.append("Foreground").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOTA)) {
            builder.append("FOTA").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_HEAD_UNIT)) {
            builder.append("Head Unit").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_IA)) {
            builder.append("IA").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_IMS)) {
            builder.append("IMS").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            builder.append("Internet").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_MCX)) {
            builder.append("MCX").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS)) {
            builder.append("MMS").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED)) {
            builder.append("Not Congested").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
            builder.append("Not Metered").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)) {
            builder.append("Not Restricted").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)) {
            builder.append("Not Roaming").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)) {
            builder.append("Not Suspended").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
            builder.append("Not VPN").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_RCS)) {
            builder.append("RCS").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_SUPL)) {
            builder.append("SUPL").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED)) {
            builder.append("Temporarily Not Metered").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)) {
            builder.append("Trusted").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            builder.append("Validated").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)) {
            builder.append("Wifi P2P").append(", ");
        }

        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_XCAP)) {
            builder.append("XCAP").append(", ");
        }

        String str = builder.toString();
        // Same trimming as the API 31 branch, but the names always come out in this fixed order.
        return !str.isEmpty() ? str.substring(0, str.length() - 2) : str;
    }

    private static String parseBandwidth(NetworkCapabilities nc) {
        return "upload >= " + nc.getLinkUpstreamBandwidthKbps() + "Kbps" + ", download >= " + nc.getLinkDownstreamBandwidthKbps() + "Kbps";
    }

    // 输出LinkProperties

    /**
     * Parse string.
     *
     * @param lp the lp
     * @return the string
     */
    public static String parse(LinkProperties lp) {
        // From API level 31 the text also includes the DHCP server, private DNS server name, NAT64
        // prefix and MTU. Both branches share the other sections, and each section ends in a
        // newline.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? parseInterfaceName(lp.getInterfaceName()) + parseDomains(lp.getDomains()) + parseDhcpServerAddress(lp.getDhcpServerAddress()) + parseDnsServers(lp.getDnsServers()) + parsePrivateDnsServerName(lp.getPrivateDnsServerName()) + parseLinkAddresses(lp.getLinkAddresses()) + parseRoutes(lp.getRoutes()) + paresHttpProxy(lp.getHttpProxy())
                + parseIpPrefix(lp.getNat64Prefix()) + parseMtu(lp.getMtu()) :
                parseInterfaceName(lp.getInterfaceName()) + parseDomains(lp.getDomains()) + parseDnsServers(lp.getDnsServers()) + parseLinkAddresses(lp.getLinkAddresses()) + parseRoutes(lp.getRoutes()) + paresHttpProxy(lp.getHttpProxy());
    }

    private static String parseLinkAddresses(List<LinkAddress> list) {
        StringBuilder builder = new StringBuilder();

        for (LinkAddress address : list) {
            builder.append(address);
            builder.append(",\n");
        }
        String linkAddress = builder.toString();
        // Entries are joined by a comma and a newline, and the final two characters are removed.
        // An empty list still yields the braces with a blank line between them.
        return "LinkAddress: {\n" + (!linkAddress.isEmpty() ? linkAddress.substring(0, linkAddress.length() - 2) : linkAddress) + " \n" + "}\n";
    }


    private static String parseDnsServers(List<InetAddress> dnsServers) {
        StringBuilder builder = new StringBuilder();

        for (InetAddress address : dnsServers) {
            builder.append(address);
            builder.append(", ");
        }

        String dns = builder.toString();
        // Same trimming rule with a comma-and-space separator; each address is printed with
        // InetAddress.toString.
        return "DNS Servers: {" + (!dns.isEmpty() ? dns.substring(0, dns.length() - 2) : dns) + " }\n";
    }

    private static String paresHttpProxy(ProxyInfo httpProxy) {
        if (httpProxy == null) {
            // A null proxy is printed as null here, which avoids calling getHost on null.
            return "Http Proxy: null\n";
        }
        return "Http Proxy: " + httpProxy.getHost() + "/" + httpProxy.getPort() + "\n";
    }

    private static String parseRoutes(List<RouteInfo> routes) {
        StringBuilder builder = new StringBuilder();

        for (RouteInfo route : routes) {
            builder.append(route);
            builder.append(",\n");
        }
        String routeInfo = builder.toString();
        return "Routes : {\n" + (!routeInfo.isEmpty() ? routeInfo.substring(0, routeInfo.length() - 2) : routeInfo) + " \n" + "}\n";
    }

    private static String parseDomains(String domains) {
        // A null argument here, as in the interface name, private DNS name and DHCP helpers,
        // prints as the word null through string concatenation.
        return "Domain: " + domains + "\n";
    }

    private static String parseInterfaceName(String interfaceName) {
        return "Interface Name: " + interfaceName + "\n";
    }


    private static String parseIpPrefix(IpPrefix prefix) {
        // Null is handled explicitly because calling toString on a null prefix would throw.
        if (prefix != null)
            return "IP prefix: " + prefix.toString() + "\n";
        else
            return "IP prefix: null\n";
    }

    private static String parseMtu(int mtu) {
        return "Mtu: " + mtu + "\n";
    }


    private static String parsePrivateDnsServerName(String privateDnsServerName) {
        return "PrivateDnsServer: " + privateDnsServerName + "\n";
    }

    private static String parseDhcpServerAddress(InetAddress dhcpServerAddress) {
        return "DHCP Server: " + dhcpServerAddress + "\n";
    }


}
