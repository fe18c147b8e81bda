package com.bytedance.android.openlive.broadcast;

import android.app.Activity;

import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.InitBroadcastListener;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.BaseResp;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.RoomStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Douyin open-live SDK's DouyinBroadcastApi: Douyin sign-in and live broadcasting,
 * an outside service. The stand-in is that service kept in memory: it is not signed in until a
 * login completes (a login completes once init has run), and a started broadcast opens a room
 * that is Living until it is paused or turned off. The RTMP address of a room is the system
 * property "douyin.stub.pushUrl" (default rtmp://127.0.0.1:1935/live) followed by "/" and the
 * room id.
 */
public final class DouyinBroadcastApi {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_NOT_AUTHORIZED = 2;
    public static final int ERROR_NO_ROOM = 3;
    /** The account a login signs in. */
    public static final String ACCOUNT_NICK_NAME = "抖音用户";

    private static final List<InitBroadcastListener> sInitListeners = new CopyOnWriteArrayList<>();
    private static final Map<String, RoomStatusResp.RoomStatus> sRooms = new ConcurrentHashMap<>();
    private static final AtomicLong sLastRoomId = new AtomicLong();
    private static volatile BroadcastInitConfig sConfig;
    private static volatile boolean sAuthorized;

    private DouyinBroadcastApi() {
    }

    public static void addBroadcastInitListener(InitBroadcastListener listener) {
        sInitListeners.add(listener);
    }

    public static void init(SdkInitConfig config) {
        sConfig = new BroadcastInitConfig.Builder(config.application, config.appId, config.appName,
                config.versionName, config.versionCode)
                .channel(config.channel)
                .authInfoDelegate(config.authInjection)
                .build();
        DYLogger.d("DouyinBroadcastApi.init: " + sConfig.appName + " " + sConfig.versionName);
        for (InitBroadcastListener listener : sInitListeners) {
            listener.onInitSuccess();
        }
        if (config.initializeListener != null) {
            config.initializeListener.onInitializeSuccess();
        }
    }

    public static boolean isAuthorized() {
        return sAuthorized;
    }

    public static void login(Activity activity, AccountAuthCallback callback) {
        if (sConfig == null) {
            if (callback != null) {
                callback.onFailed(ERROR_NOT_INITIALIZED, "broadcast service not initialized");
            }
            return;
        }
        sAuthorized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void quitLogin() {
        sAuthorized = false;
    }

    public static AccountInfoResp getAccountInfo() {
        if (!sAuthorized) {
            return new AccountInfoResp(ERROR_NOT_AUTHORIZED, null, null);
        }
        return new AccountInfoResp(BaseResp.STATUS_OK, ACCOUNT_NICK_NAME, "");
    }

    public static StartLiveResp startBroadcast(LiveAngle liveAngle, CamType camType) {
        if (!sAuthorized) {
            return new StartLiveResp(ERROR_NOT_AUTHORIZED, null, null);
        }
        String roomId = String.valueOf(sLastRoomId.incrementAndGet());
        sRooms.put(roomId, RoomStatusResp.RoomStatus.Living);
        String pushUrl = System.getProperty("douyin.stub.pushUrl", "rtmp://127.0.0.1:1935/live") + "/" + roomId;
        return new StartLiveResp(BaseResp.STATUS_OK, roomId, pushUrl);
    }

    public static void pauseBroadcast(String openRoomId) {
        sRooms.replace(openRoomId, RoomStatusResp.RoomStatus.Living, RoomStatusResp.RoomStatus.Paused);
    }

    public static void resumeBroadcast(String openRoomId) {
        sRooms.replace(openRoomId, RoomStatusResp.RoomStatus.Paused, RoomStatusResp.RoomStatus.Living);
    }

    public static BaseResp turnOffBroadcast(String openRoomId) {
        if (openRoomId == null || !sRooms.containsKey(openRoomId)) {
            return new BaseResp(ERROR_NO_ROOM);
        }
        sRooms.put(openRoomId, RoomStatusResp.RoomStatus.Finished);
        return new BaseResp(BaseResp.STATUS_OK);
    }

    public static RoomStatusResp getRoomStatus(String openRoomId) {
        RoomStatusResp.RoomStatus status = openRoomId == null ? null : sRooms.get(openRoomId);
        if (status == null) {
            return new RoomStatusResp(ERROR_NO_ROOM, null);
        }
        return new RoomStatusResp(BaseResp.STATUS_OK, status);
    }
}
