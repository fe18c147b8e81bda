package com.telvobex.rtmsclient.wit07.cmd;

import android.util.Log;

import androidx.annotation.NonNull;

import com.telvobex.bean.CmdMessage;
import com.telvobex.rtmsclient.RequestScheduler;
import com.telvobex.rtmsclient.wit07.Wit07Client;
import com.telvobex.uitls.JsonUtils;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 说明：WIT设备功能管理类,包括查询\配置电源、带宽、WIFI信道、固件升级等功能
 */
@SuppressWarnings("unused")
public class Wit07ExtTransManager {

    public static final int POWER_UNKNOWN = -2;
    public static final int POWER_PLUGIN = -1;

    public static volatile Wit07ExtTransManager mInstance;

    public static class VideoStreamInfo {
        public ExtTransDefine.VideoStreamId id;
        public int bitrateLevel;
        ExtTransDefine.VideoEncBrcMode brcMode;
    }

    public static class WifiChannelInfo {
        public int currentChanel;
        public List<Integer> channels;
        public List<Integer> dfsChannels;

        WifiChannelInfo() {
            this.currentChanel = -1;
            this.channels = new ArrayList<>();
            this.dfsChannels = new ArrayList<>();
        }

        public WifiChannelInfo(int channel, List<Integer> channels, List<Integer> dfsChannels) {
            this.currentChanel = channel;
            this.channels = channels;
            this.dfsChannels = dfsChannels;
        }
    }

    public interface FirmwareUpdateListener {
        void onEnableChange(boolean enable, short newVer);

        void onBegin(boolean success);

        void onWriteFile(int packetIndex);

        void onComplete(boolean success);
    }

    private static final String TAG = "Wit07ExtTransManager";
    @NonNull
    private final ScheduledExecutorService mScheduledExecutor;
    private final RequestScheduler mRequestScheduler;
    private static final int TASK_PERIODIC = 2;

    private ServerSysInfo mServiceInfo = null;
    private UserCfg mUserConfig = null;
    private UpdateInfo mUpdateInfo = null;
    private boolean mClientConnect = false;
    private boolean mFirmwareUpdating = false;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    @NonNull
    private final Wit07Client mWit07Client;
    private final BehaviorSubject<Integer> mPowerSubject = BehaviorSubject.createDefault(POWER_UNKNOWN);
    private final BehaviorSubject<List<VideoStreamInfo>> mVideoStreamInfoSubject = BehaviorSubject.createDefault(new ArrayList<>());
    private final BehaviorSubject<WifiChannelInfo> mWifiChannelInfoSubject = BehaviorSubject.createDefault(new WifiChannelInfo());
    private ScheduledFuture<?> mCmdPeriodicTask = null;
    private final HashMap<Object, FirmwareUpdateListener> mFirmwareListenerMap = new HashMap<>();

    public Wit07ExtTransManager(@NonNull Wit07Client client) {
        this.mWit07Client = client;
        mScheduledExecutor = client.getExecutor();
        mRequestScheduler = new RequestScheduler(mScheduledExecutor);
    }

    public void start() {
        Disposable subscribe = mWit07Client.getCmdMessageObservable()
                .doOnNext(this::onReceive)
                .subscribe();
        mCompositeDisposable.add(subscribe);

        Disposable stationDisposable = mWit07Client.getStationObservable().doOnNext(clientConnect -> {
            mClientConnect = clientConnect;
            if (clientConnect) {
                if (mCmdPeriodicTask != null) {
                    return;
                }
                // Poll system info, user config and firmware info while connected
                mCmdPeriodicTask = mScheduledExecutor.scheduleWithFixedDelay(() -> {
                    mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_GET_SYS_INFO, new byte[0]);
                    mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_GET_USER_CFG, new byte[0]);
                    mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_GET_UPDATE_INFO, new byte[0]);
                }, 0, TASK_PERIODIC, TimeUnit.SECONDS);
            } else {
                if (mCmdPeriodicTask != null) {
                    mCmdPeriodicTask.cancel(false);
                    mCmdPeriodicTask = null;
                }
                resetStatus();
            }
        }).subscribe();
        mCompositeDisposable.add(stationDisposable);
    }

    public void stop() {
        mCompositeDisposable.clear();
        resetStatus();
    }

    private void resetStatus() {
        if (null != mCmdPeriodicTask && !mCmdPeriodicTask.isCancelled()) {
            mCmdPeriodicTask.cancel(false);
            mCmdPeriodicTask = null;
        }
        mServiceInfo = null;
        mUserConfig = null;
        mUpdateInfo = null;
        mClientConnect = false;
        mFirmwareUpdating = false;

        mPowerSubject.onNext(POWER_UNKNOWN);
        mVideoStreamInfoSubject.onNext(new ArrayList<>());
        mWifiChannelInfoSubject.onNext(new WifiChannelInfo());
    }

    public Observable<Integer> getPowerObservable() {
        return mPowerSubject.hide();
    }

    public Observable<List<VideoStreamInfo>> getVideoStreamObservable() {
        return mVideoStreamInfoSubject.hide();
    }

    public Observable<WifiChannelInfo> getWifiChannelInfoObservable() {
        return mWifiChannelInfoSubject.hide();
    }

    public Single<ExtTransDefine.Bandwidth> queryBandwidth() {
        if (null == mUserConfig) {
            return mRequestScheduler.addRequest(ExtTransDefine.CTL_CMD_GET_USER_CFG).doOnSubscribe(disposable -> mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_GET_USER_CFG, new byte[0])).map(data -> {
                UserCfg cfg = JsonUtils.parseASCIIBytes(data, UserCfg.class);
                return cfg.getBandwidth();
            });
        } else {
            return Single.create(emitter -> emitter.onSuccess(mUserConfig.getBandwidth()));
        }
    }

    public Single<String> queryWifiSsid() {
        if (null == mUserConfig) {
            return mRequestScheduler.addRequest(ExtTransDefine.CTL_CMD_GET_USER_CFG).doOnSubscribe(disposable -> mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_GET_USER_CFG, new byte[0])).map(data -> {
                UserCfg cfg = JsonUtils.parseASCIIBytes(data, UserCfg.class);
                return cfg.getSSID();
            });
        } else {
            return Single.create(emitter -> emitter.onSuccess(mUserConfig.getSSID()));
        }
    }

    public Single<String> queryWifiApKey() {
        if (null == mUserConfig) {
            return mRequestScheduler.addRequest(ExtTransDefine.CTL_CMD_GET_USER_CFG).doOnSubscribe(disposable -> mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_GET_USER_CFG, new byte[0])).map(data -> {
                UserCfg cfg = JsonUtils.parseASCIIBytes(data, UserCfg.class);
                return cfg.getApKey();
            });
        } else {
            return Single.create(emitter -> emitter.onSuccess(mUserConfig.getApKey()));
        }
    }

    public Single<Short> queryFirmwareVersion() {
        if (null == mUpdateInfo) {
            return Single.create(emitter -> retryQueryFirmwareVersion(emitter, 3));
        } else {
            return Single.create(emitter -> emitter.onSuccess(mUpdateInfo.firmware_version));
        }
    }

    private void retryQueryFirmwareVersion(@NonNull SingleEmitter<Short> emitter, int retry) {
        mRequestScheduler.addRequest(ExtTransDefine.CTL_CMD_GET_UPDATE_INFO)
                .doOnSubscribe(disposable -> mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_GET_UPDATE_INFO, new byte[0]))
                .map(data -> {
                    if (data == null || data.length == 0) {
                        throw new IllegalArgumentException("Data is empty");
                    }
                    UpdateInfo updateInfo = JsonUtils.parseASCIIBytes(data, UpdateInfo.class);
                    return updateInfo.firmware_version;
                })
                .subscribe(new SingleObserver<Short>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Short aShort) {
                        emitter.onSuccess(aShort);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (retry <= 0) {
                            emitter.onError(e);
                        } else {
                            mScheduledExecutor.schedule(() -> retryQueryFirmwareVersion(emitter, retry - 1), 1, TimeUnit.SECONDS);
                        }
                    }
                });
    }

    public void registerFirmwareUpdateListener(@NonNull Object owner, @NonNull FirmwareUpdateListener listener) {
        mFirmwareListenerMap.put(owner, listener);
        if (null != mUpdateInfo) {
            listener.onEnableChange(mUpdateInfo.update_en, mUpdateInfo.firmware_version);
        }
    }

    public void unregisterFirmwareUpdateListener(Object owner) {
        mFirmwareListenerMap.remove(owner);
    }

    /**
     * @param streamID 视频流ID
     * @param encMode  要设置的码流模式
     */
    public boolean setVideoBrcMode(ExtTransDefine.VideoStreamId streamID, ExtTransDefine.VideoEncBrcMode encMode) {
        if (null == mUserConfig) {
            return false;
        }
        return setUserConfig(UserCfg.getVideoBrcJsonStrings(streamID, encMode));
    }

    /**
     * @param streamID      视频流ID
     * @param bitrateOffset 目标码流在索引表中的偏移
     */
    public boolean setVideoBitrateLevel(ExtTransDefine.VideoStreamId streamID, int bitrateOffset) {
        if (null == mUserConfig) {
            return false;
        }
        boolean isChange = false;
        for (UserCfg.Media.Video.Stream stream : mUserConfig.media.video.stream) {
            if (stream.stream_id == streamID.id) {
                if (stream.bitrate_lev != bitrateOffset) {
                    stream.bitrate_lev = bitrateOffset;
                    isChange = true;
                }
            }
        }

        if (!isChange) {
            return false;
        }
        onVideoStreamListChange(mUserConfig.media.video.stream);
        String jsonStrings = UserCfg.getBitrateLevelJsonString(streamID, bitrateOffset);
        if (null == jsonStrings) {
            return false;
        }
        return setUserConfig(jsonStrings);
    }

    /**
     * @param bandwidth 索引的枚举
     */
    public boolean setBandwidth(ExtTransDefine.Bandwidth bandwidth) {
        if (null == mUserConfig) {
            return false;
        }
        return setUserConfig(UserCfg.getBandwidthJsonString(bandwidth));
    }

    /**
     * @param channel 信道值
     */
    public void setNetChannel(int channel) {
        if (null == mUserConfig) {
            return;
        }
        setUserConfig(mUserConfig.getChannelJsonString(channel));
    }

    /**
     * reStart
     */
    public boolean setReStart() {
        return mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_RESTART, new byte[0]);
    }

    /**
     * @param ssid ssidString
     */
    public boolean setSSID(String ssid) {
        if (null == mUserConfig) {
            return false;
        }
        if (WifiInfoUtils.checkValidSSID(ssid) < 0) {
            return false;
        }
        return setUserConfig(mUserConfig.getSSIDJsonString(ssid));
    }

    /**
     * @param apKey wifi密码
     */
    public boolean setApKey(String apKey) {
        if (null == mUserConfig) {
            return false;
        }
        if (WifiInfoUtils.checkValidApKey(apKey) < 0) {
            return false;
        }
        return setUserConfig(UserCfg.getApKeyJsonString(apKey));
    }

    private boolean setUserConfig(String jsonStr) {
        byte[] data = jsonStr.getBytes();
        return mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_SET_USER_CFG, data);
    }

    private void onReceive(@NonNull CmdMessage msg) {
        Log.d(TAG, "receive:" + msg.cmd);
        mRequestScheduler.response(msg.cmd, msg.payload);
        switch (msg.cmd) {
            case ExtTransDefine.CTL_CMD_GET_SYS_INFO:
                updateSysInfo(JsonUtils.parseASCIIBytes(msg.payload, ServerSysInfo.class));
                break;
            case ExtTransDefine.CTL_CMD_GET_USER_CFG:
                updateUserConfig(JsonUtils.parseASCIIBytes(msg.payload, UserCfg.class));
                break;
            case ExtTransDefine.CTL_CMD_GET_UPDATE_INFO:
                updateUpdateInfo(JsonUtils.parseASCIIBytes(msg.payload, UpdateInfo.class));
                break;
            case ExtTransDefine.CTL_CMD_UPDATE_BEGIN:
                notifyUpdateBegin(msg);
                break;
            case ExtTransDefine.CTL_CMD_UPDATE_WRITE_FILE:
                notifyUpdateWriteFile(msg);
                break;
            case ExtTransDefine.CTL_CMD_UPDATE_COMPLETE:
                notifyUpdateComplete(msg);
                break;
            default:
                break;
        }
    }

    private void updateSysInfo(ServerSysInfo newSysInfo) {
        if (null == newSysInfo) {
            return;
        }
        ServerSysInfo oldSysInfo = mServiceInfo;
        mServiceInfo = newSysInfo;

        boolean first = null == oldSysInfo;
        if (first || oldSysInfo.extPower != mServiceInfo.extPower || oldSysInfo.powerRange != mServiceInfo.powerRange) {
            mPowerSubject.onNext(mServiceInfo.extPower ? POWER_PLUGIN : mServiceInfo.powerRange);
        }

        if (first
                || integerListsDiffer(oldSysInfo.getDifChannels(), mServiceInfo.getDifChannels())
                || integerListsDiffer(oldSysInfo.getChannels(), mServiceInfo.getChannels())) {
            onWifiChannelInfoGet();
        }
    }

    private void updateUserConfig(UserCfg info) {
        if (null == info) {
            return;
        }
        UserCfg oldInfo = mUserConfig;
        mUserConfig = info;

        boolean firstFlag = null == oldInfo;
        //更新视频配置
        List<UserCfg.Media.Video.Stream> newStreams = mUserConfig.media.video.stream;
        if (firstFlag) {
            onVideoStreamListChange(newStreams);
            onWifiChannelInfoGet();
            return;
        }
        List<UserCfg.Media.Video.Stream> oldStreams = oldInfo.media.video.stream;
        if (!streamListsEqual(newStreams, oldStreams)) {
            onVideoStreamListChange(newStreams);
        }
        if (mUserConfig.getChannel() != oldInfo.getChannel()) {
            onWifiChannelInfoGet();
        }
    }

    private void onWifiChannelInfoGet() {
        if (null == mUserConfig || null == mServiceInfo) {
            return;
        }
        mWifiChannelInfoSubject.onNext(new WifiChannelInfo(mUserConfig.getChannel(), mServiceInfo.getChannels(), mServiceInfo.getDifChannels()));
    }

    private void onVideoStreamListChange(List<UserCfg.Media.Video.Stream> newStreams) {
        List<VideoStreamInfo> list = new ArrayList<>();
        newStreams.forEach(s -> {
            VideoStreamInfo oneStreamBean = new VideoStreamInfo();
            oneStreamBean.id = ExtTransDefine.VideoStreamId.getByNum(s.stream_id);
            oneStreamBean.bitrateLevel = s.bitrate_lev;
            oneStreamBean.brcMode = ExtTransDefine.VideoEncBrcMode.getByNum(s.brc);
            list.add(oneStreamBean);
        });
        mVideoStreamInfoSubject.onNext(list);
    }

    private static boolean streamListsEqual(List<UserCfg.Media.Video.Stream> list1, List<UserCfg.Media.Video.Stream> list2) {
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            UserCfg.Media.Video.Stream stream1 = list1.get(i);
            UserCfg.Media.Video.Stream stream2 = list2.get(i);
            if (!stream1.equals(stream2)) {
                return false;
            }
        }
        return true;
    }

    private void updateUpdateInfo(UpdateInfo newInfo) {
        if (null == newInfo) {
            return;
        }
        UpdateInfo oldInfo = mUpdateInfo;
        mUpdateInfo = newInfo;
        if (mFirmwareListenerMap.isEmpty()) {
            return;
        }

        if (null == oldInfo || mUpdateInfo.update_en != oldInfo.update_en) {
            for (FirmwareUpdateListener listener : mFirmwareListenerMap.values()) {
                listener.onEnableChange(mUpdateInfo.update_en, mUpdateInfo.firmware_version);
            }
        }
    }

    private void notifyUpdateBegin(CmdMessage msg) {
        boolean result = msg.payload[0] != 0;
        mFirmwareUpdating = result;
        Log.i(TAG, "begin firmware update :" + result);

        if (mFirmwareListenerMap.isEmpty()) {
            return;
        }
        for (FirmwareUpdateListener listener : mFirmwareListenerMap.values()) {
            listener.onBegin(result);
        }
    }

    private void notifyUpdateWriteFile(CmdMessage msg) {
        int packetId = byteArrayToInt(msg.payload);
        Log.i(TAG, "success write firmware file:" + packetId);
        if (mFirmwareListenerMap.isEmpty()) {
            return;
        }
        for (FirmwareUpdateListener listener : mFirmwareListenerMap.values()) {
            listener.onWriteFile(packetId);
        }
    }

    private void notifyUpdateComplete(CmdMessage msg) {
        boolean success = msg.payload[0] != 0;
        Log.i(TAG, "firmware update result:" + success);
        mFirmwareUpdating = false;

        if (mFirmwareListenerMap.isEmpty()) {
            return;
        }
        for (FirmwareUpdateListener listener : mFirmwareListenerMap.values()) {
            listener.onComplete(success);
        }
    }

    /**
     * @param verNum     设置更新目标版本
     * @param isTestVer: 是否测试版
     */
    public void beginFirmwareUpdate(short verNum, boolean isTestVer) {
        if (!mClientConnect) {
            return;
        }
        if (null == mUpdateInfo || !mUpdateInfo.update_en) {
            return;
        }
        Log.i(TAG, "begin firmware update.");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("firmware_version", verNum);
        jsonObject.addProperty("debug_en", isTestVer);
        byte[] data = (jsonObject + "\u0000").getBytes();
        mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_UPDATE_BEGIN, data);
    }

    /**
     * 固件升级写文件
     */
    public void updateWriteFile(int packetIndex, byte[] copyData) {
        Log.v(TAG, "updateWriteFile id:" + packetIndex + " size：" + copyData.length);
        if (!mFirmwareUpdating) {
            return;
        }
        // Packet layout: index (int32 LE), size (int32 LE), data
        byte[] data = new byte[4 + 4 + copyData.length];
        byte[] indexData = intToInt32ByteArray(packetIndex);
        System.arraycopy(indexData, 0, data, 0, indexData.length);

        byte[] sizeData = intToInt32ByteArray(copyData.length);
        System.arraycopy(sizeData, 0, data, indexData.length, sizeData.length);

        System.arraycopy(copyData, 0, data, indexData.length + sizeData.length, copyData.length);
        mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_UPDATE_WRITE_FILE, data);
    }

    /**
     * 固件升级完成
     */
    public void updateComplete(byte[] md5Data) {
        Log.i(TAG, "firmware update complete:" + new String(md5Data));
        if (!mFirmwareUpdating) {
            return;
        }
        mFirmwareUpdating = false;
        mWit07Client.sendCmd(ExtTransDefine.CTL_CMD_UPDATE_COMPLETE, md5Data);
    }


    public short getFirmwareVersion() throws Exception {
        if (null == mUpdateInfo) {
            throw new Exception("updateInfo is null");
        } else {
            return mUpdateInfo.firmware_version;
        }
    }

    // Returns true when the two lists differ
    private static boolean integerListsDiffer(List<Integer> list1, List<Integer> list2) {
        if (list1 == null) {
            return list2 != null;
        }
        return !list1.equals(list2);
    }


    private static int byteArrayToInt(byte[] byteArray) {
        // 检查字节数组的大小是否为4
        if (byteArray.length != 4) {
            Log.e(TAG, "byteArrayToInt: size error,size=" + byteArray.length);
            return -1;
        }

        // 使用ByteBuffer进行转换
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        return buffer.getInt();
    }

    private static byte[] intToInt32ByteArray(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(value);
        return buffer.array();
    }
}
