/*
 * Android client service that talks to a device over Wi-Fi with one-shot TCP requests. Each public
 * request method queues handleTcpRequest on a single-thread executor, so requests run one at a
 * time. handleTcpRequest creates a new TcpClient and connects, then sends one framed command once
 * connected. It takes the first received chunk as the reply, disconnects, and blocks the executor
 * thread until the client reports a disconnect or an error. The inner DataProcessingAgent builds
 * and parses frames, and the result or failure code goes to the caller's ITcpRequestCallback.
 */
package com.telvobex.rtmsclient.wit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.ConditionVariable;
import android.util.Log;

import com.telvobex.rtmsclient.AbstractClientService;
import com.telvobex.rtmsclient.IRtmsClient;
import com.telvobex.rtmsclient.wit.core.bean.CmdConfig;
import com.telvobex.rtmsclient.wit.core.bean.NetCfgBean;
import com.telvobex.rtmsclient.wit.core.bean.TcpConfig;
import com.telvobex.rtmsclient.wit.core.bean.VersionBean;
import com.telvobex.rtmsclient.wit.core.bean.VideoBitrateStrategyEnum;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Single;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WitClientService extends AbstractClientService {
    private static final String TAG = WitClientService.class.getSimpleName();
    private final WeakReference<Context> mContextRef;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private TcpClient mTcpClient;


    /**
     * Frame layout: a 4-byte head, a 2-byte command and a 4-byte payload length, all low byte
     * first, then the payload. A null or empty payload gives just the 10-byte header with length
     * 0.
     */
    private final DataProcessingAgent mDataProcessingAgent = new DataProcessingAgent() {
        @Override
        public byte[] assemble(short command, byte[] payload) {
            if (payload != null && payload.length > 0) {
                // For command 0x0102 and a 3-byte payload, the four head bytes are followed by 02
                // 01 03 00 00 00.
                byte[] headData = FormatUtils.mergeByteArrays(FormatUtils.int2Byte_LH(TcpConfig.HEAD), FormatUtils.short2byte_LH(command), FormatUtils.int2Byte_LH(payload.length));
                byte[] sendData = new byte[headData.length + payload.length];
                System.arraycopy(headData, 0, sendData, 0, headData.length);
                System.arraycopy(payload, 0, sendData, headData.length, payload.length);
                return sendData;
            } else {
                return FormatUtils.mergeByteArrays(FormatUtils.int2Byte_LH(TcpConfig.HEAD), FormatUtils.short2byte_LH(command), FormatUtils.int2Byte_LH(0));
            }
        }

        // Returns null unless the first four bytes, read low byte first, equal TcpConfig.HEAD and
        // the length field equals the byte count after TcpConfig.VERIFY_FRAME_DATA_LENGTH; callers
        // treat null as a parse failure.
        @Override
        public TcpFrameData analyzing(byte[] bytes) {
            TcpFrameData frame = null;
            byte[] head = FormatUtils.subBytes(bytes, 0, 4);
            byte[] command = FormatUtils.subBytes(bytes, 4, 2);
            byte[] length = FormatUtils.subBytes(bytes, 6, 4);

            int headRefer = FormatUtils.bytes2Int(head);
            // Only the first command byte is used, taken as a signed byte, so 0x80 becomes -128
            // before the cast to short.
            int commandRefer = command[0];
            int lengthRefer = FormatUtils.byte2Int(length, 0);
            if (headRefer == TcpConfig.HEAD && lengthRefer == bytes.length - TcpConfig.VERIFY_FRAME_DATA_LENGTH) {
                byte[] data;
                // The data size is lengthRefer - 1, except that a length of 1 gives one byte;
                // copying starts right after the verify-length prefix.
                if (lengthRefer == 1) {
                    data = new byte[1];
                } else {
                    data = new byte[lengthRefer - 1];
                }
                System.arraycopy(bytes, TcpConfig.VERIFY_FRAME_DATA_LENGTH, data, 0, data.length);
                frame = new TcpFrameData((short) commandRefer, data);
            }
            return frame;
        }
    };

    /**
     * Evaluated after the superclass constructor returns; mClient must then hold a WitRtmsClient,
     * or construction throws ClassCastException.
     */
    private final WitRtmsClient mWitRtmsClient = (WitRtmsClient) mClient;

    public static WitClientService instance;

    public WitClientService(Context context) {
        super(context);
        mContextRef = new WeakReference<>(context);
    }

    public static WitClientService getInstance() {
        return instance;
    }

    @Override
    public Single<Short> queryFirmwareVersion() {
        // The Throwable is passed only so the log shows the caller's stack trace.
        Log.d(TAG, "queryFirmwareVersion: ", new Throwable());
        // The Single does its work on mExecutor, so it waits behind any queued request; the reply
        // payload is parsed as UTF-8 JSON into VersionBean.
        return Single.create(emitter -> {
            mExecutor.execute(() -> {
                handleTcpRequest(new TcpFrameData(CmdConfig.CMD_GET_VERSION, null), new ITcpRequestCallback() {
                    @Override
                    public void onSuccess(byte[] values) {
                        String jsonStr = new String(values, StandardCharsets.UTF_8);
                        Gson gson = new Gson();
                        VersionBean versionBean = gson.fromJson(jsonStr, VersionBean.class);
                        emitter.onSuccess(versionBean.getVersion());
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        emitter.onError(new Throwable("查询版本号失败，errorCode:" + errorCode));
                    }
                });
            });
        });
    }

    @Override
    public boolean start() {
        mWitRtmsClient.setCallback();
        return mWitRtmsClient.start();
    }

    @Override
    public boolean stop() {
        return mWitRtmsClient.stop();
    }

    @Override
    protected IRtmsClient getRtmsClient(Context context) {
        return new WitRtmsClient(context);
    }

    @Override
    public short getFirmwareVersion() {
        return 0;
    }

    @Override
    public boolean reboot() {
        return false;
    }

    /**
     * Must run on mExecutor, because cv.block holds that thread until onDisconnected or onError
     * opens the ConditionVariable, which keeps requests one after another. mTcpClient is replaced
     * on each request and read by the callbacks below.
     */
    private void handleTcpRequest(TcpFrameData tcpFrameData, ITcpRequestCallback callback) {
        ConditionVariable cv = new ConditionVariable();
        Network wlan0Network = getWlan0Network();
        mTcpClient = new TcpClient(wlan0Network, new ITcpClientCallback() {
            // Counts onConnecting calls, one per empty select of up to a second; if the limit were
            // 3, the fifth call would give up.
            int times = 0;

            @Override
            public void onConnecting() {
                Log.i(TAG, "onConnecting: ");
                // Give up after more than 10 connect polls
                if (times > TcpConfig.MAX_REQUEST_CONNECT_TIMES) {
                    // disconnect leads to onDisconnected, which releases cv.block.
                    mTcpClient.disconnect();
                    callback.onFailed(ITcpRequestCallback.ERROR_CODE_CONNECTION_TIMED_OUT);
                } else {
                    times++;
                }
            }

            @Override
            public void onConnected() {
                Log.i(TAG, "onConnected: ");
                // Sending is queued on the client's executor; the request then waits for the reply
                // in onDataRecv.
                mTcpClient.send(mDataProcessingAgent.assemble(tcpFrameData.getCmd(), tcpFrameData.getPayload()));
            }

            @Override
            public void onDisconnected() {
                Log.i(TAG, "onDisconnected: ");
                cv.open();
            }

            @Override
            public void onDataRecv(byte[] data) {
                Log.i(TAG, "onReceive: " + data.length);
                // Each branch disconnects after reporting, so only this first chunk decides the
                // result. A chunk of exactly the verify length is a header with no payload and
                // succeeds with null.
                if (data.length < TcpConfig.VERIFY_FRAME_DATA_LENGTH) {
                    callback.onFailed(ITcpRequestCallback.ERROR_CODE_PARSING_DATA_EXCEPTION);
                    mTcpClient.disconnect();
                } else if (data.length == TcpConfig.VERIFY_FRAME_DATA_LENGTH) {
                    callback.onSuccess(null);
                    mTcpClient.disconnect();
                } else {
                    TcpFrameData frameData = mDataProcessingAgent.analyzing(data);
                    if (frameData != null) {
                        callback.onSuccess(frameData.getPayload());
                        mTcpClient.disconnect();
                    } else {
                        callback.onFailed(ITcpRequestCallback.ERROR_CODE_PARSING_DATA_EXCEPTION);
                        mTcpClient.disconnect();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "onError: " + msg);
                callback.onFailed(code);
                // onError can be followed by onDisconnected when the error passed through the
                // state machine; opening cv a second time has no further effect.
                cv.open();
            }
        });


        // Host and port come from system properties when set, otherwise from the defaults given.
        String addr = System.getProperty("telvobex.wit.host", "10.0.0.1");
        int port = Integer.parseInt(System.getProperty("telvobex.wit.port", "28101"));

        mTcpClient.connect(addr, port);
        cv.block();
    }

    public void setRestart(ITcpRequestCallback callback) {
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_SET_RESTART, null), callback));
    }

    public void getVersion(ITcpRequestCallback callback) {
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_GET_VERSION, null), callback));
    }

    public void getSysInfo(ITcpRequestCallback callback) {
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_GET_SYS_INFO, null), callback));
    }

    public void getNetCfg(ITcpRequestCallback callback) {
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_GET_NET_CFG, null), callback));
    }

    /**
     * Builds {"net_user_cfg":{...}} as UTF-8 JSON; a JSONException is rethrown on the executor
     * thread, so the request is not sent and the callback is not called.
     */
    public void setNetUserCfg(NetCfgBean.NetUserCfg config, ITcpRequestCallback callback) {
        mExecutor.execute(() -> {
            byte[] payload;
            JSONObject rootObject = null;
            try {
                JSONObject netUserCfgObject = new JSONObject();
                rootObject = new JSONObject();

                netUserCfgObject.put("public_dongle_mode", config.getPublic_dongle_mode());
                // The public_ch key takes getPublic_real_ch, not getPublic_ch; the next line logs
                // both.
                netUserCfgObject.put("public_ch", config.getPublic_real_ch());
                Log.i(TAG, "setNetUserCfg: public_ch " + config.getPublic_ch() + " public_real_ch " + config.getPublic_real_ch());
                netUserCfgObject.put("public_ssid", config.getPublic_ssid());
                netUserCfgObject.put("public_key", config.getPublic_key());

                rootObject.put("net_user_cfg", netUserCfgObject);
                payload = rootObject.toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            handleTcpRequest(new TcpFrameData(CmdConfig.CMD_SET_NET_USER_CFG, payload), callback);
        });
    }

    public void restartNetUserCfg(ITcpRequestCallback callback) {
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_RESTART_NET_USER_CFG, null), callback));
    }

    public void setVideoBitrateStrategy(VideoBitrateStrategyEnum strategy, ITcpRequestCallback callback) {
        // The payload is the single byte strategy.getValue().
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_SET_VIDEO_BITRATE_STRATEGY, new byte[]{strategy.getValue()}), callback));
    }

    public void getVideoBitrateStrategy(ITcpRequestCallback callback) {
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_GET_VIDEO_BITRATE_STRATEGY, null), callback));
    }

    public void getUpgradeVersion(ITcpRequestCallback callback) {
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_GET_UPGRADE_VERSION, null), callback));
    }

    public void readyUpgrade(ITcpRequestCallback callback) {
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_READY_UPGRADE, null), callback));
    }

    public void upgrade(ITcpRequestCallback callback) {
        mExecutor.execute(() -> handleTcpRequest(new TcpFrameData(CmdConfig.CMD_UPGRADE, null), callback));
    }

    /**
     * Returns the first network with Wi-Fi transport, or null if there is none or no
     * ConnectivityManager; handleConnect then reports CONNECT_FAILED.
     */
    private Network getWlan0Network() {
        ConnectivityManager manager = (ConnectivityManager) mContextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network[] allNetworks = manager.getAllNetworks();
        for (Network network : allNetworks) {
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return network;
            }
        }
        return null;
    }

}
