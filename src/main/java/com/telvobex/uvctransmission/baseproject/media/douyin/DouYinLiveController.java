/*
 * Runs live broadcasts through the DouYin broadcast SDK and enforces a daily live-time limit using
 * dates fetched from a server. startBroadcast first asks getRemainLiveTimeSingle for the seconds
 * left today, then opens a room and keeps the response in mStartLiveResp; pause, resume and
 * turnOff act on that response's room id. On success a timer polls room status every 30 seconds
 * and adds time only while the room is living. It persists the total and date to
 * SharedPreferences, and it ends the broadcast at the daily cap or past a fixed cutoff date.
 * mLiveDuration, mStartLiveResp and mIsBroadcasting are shared between these calls and the timer.
 */
package com.telvobex.uvctransmission.baseproject.media.douyin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.bytedance.android.dy.sdk.DouYinSDK;
import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.openlive.broadcast.DouyinBroadcastApi;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.RoomStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DouYinLiveController {

    private static final String TAG = "DouYinLiveController";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_NAME = "DEMOAPP";
    private static final String APP_VERSION_NAME = "1.1.1";
    private static final long APP_VERSION_NUMBER = 10101;
    private static final String LIVE_CHANNEL = "android_live";


    /**
     * Daily allowance in seconds: 60 * 60 * 10 = 36000, which is ten hours.
     */
    private static final long AVAILABLE_TIME_EVER_DAY = 60 * 60 * 10;
    private static final String DOU_YIN_LIVE_CONFIG = "dou_yin_live_config";
    private static final String KEY_LAST_LIVE_DAY = "last_live_time";
    private static final String KEY_LIVE_DURATION = "live_duration";
    /**
     * Seconds between status polls. Each poll that finds the room living also adds exactly this
     * many seconds to the day's total.
     */
    private static final int LIVE_STATUS_CHECK_TIME_INTERVAL = 30;
    private final WeakReference<Context> mContextRef;
    /**
     * Past this date no remaining time is granted, and a running broadcast is ended on its next
     * living poll.
     */
    private final LocalDate INVALID_DATE = LocalDate.of(2025, 6, 30);

    /**
     * -1 marks the total as not yet read from SharedPreferences; getRemainLiveTimeSingle loads it
     * on first use.
     */
    private long mLiveDuration = -1L;

    private Disposable mLiveInterval;
    /**
     * Volatile because IO-scheduler tasks and the timer callback read these fields while other
     * threads write them. Readers copy mStartLiveResp into a local before use.
     */
    private volatile StartLiveResp mStartLiveResp = null;
    private volatile boolean mIsBroadcasting = false;
    /**
     * 配置初始化
     * @param context ctx
     */
    public DouYinLiveController(Context context) {
        // Only a weak reference is kept, and the string lookups and SharedPreferences calls below
        // dereference it directly.
        mContextRef = new WeakReference<>(context);
    }


    /**
     * 初始化SDK
     * @param application 应用
     */
    public static void initSDK(Application application){
        Log.d(TAG,"initSDK: ");
        // Device identifiers are disabled and only the broadcast capability is initialized. The
        // listener only logs the outcome.
        SdkInitConfig sdkInitConfig = new SdkInitConfig.Builder(application, APP_ID, APP_NAME, APP_VERSION_NAME, APP_VERSION_NUMBER)
                .channel(LIVE_CHANNEL)
                .privacyConfig(new DYPrivacyConfig.Builder()
                        .isCanUseImei(false)    // 是否可读取IMEI号
                        .isCanUseMac(false)     // 是否读取设备MAC信息
                        .build())
                .authInjection(null)
                .isInitBroadcast(true)    // 初始化直播能力
                .initBroadcastOnly(true)  // 只初始化直播能力
                .initializeListener(new InitializeListener() {
                    @Override
                    public void onInitializeSuccess() {
                        // SDK初始化成功
                        Log.d(TAG,"sdk onInitializeSuccess: ");
                    }

                    @Override
                    public void onInitializeFail(int errorCode) {
                        // SDK初始化失败
                        Log.e(TAG,"sdk onInitializeFail: " + errorCode);
                    }
                })
                .build();

        DouYinSDK.getInstance().init(sdkInitConfig);

        // The SDK's own startBroadcast is called right after init. It is separate from this
        // class's startBroadcast, which opens a room.
        DouYinSDK.getInstance().startBroadcast();
    }

    /**
     * 是否已经登录
     * @return true--是
     */
    public boolean isAuthorized() {
        boolean isAuthorized = DouyinBroadcastApi.isAuthorized();
        Log.d(TAG,"isAuthorized: " + isAuthorized);
        return isAuthorized;
    }

    /**
     * 登录抖音用户
     * @param activity 界面
     * @param accountAuthCallback 回调
     */
    public void login(Activity activity, AccountAuthCallback accountAuthCallback) {
        try {
            DouyinBroadcastApi.login(activity, accountAuthCallback);
        } catch (Throwable e) {
            Log.e(TAG,"login: fail:",e);
            // Any Throwable from the SDK is reported through the same callback with code -1, so
            // callers handle a single failure path.
            accountAuthCallback.onFailed(-1, e.getMessage());
        }
    }

    /**
     * 获取账户信息
     * @return single of AccountInfoResp
     */
    public Single<AccountInfoResp> getAccountInfo() {
        // Runs on an IO thread when subscribed. A null response or a nonzero statusCode is emitted
        // as an error with an empty message.
        return Single.fromCallable(() ->{
            Log.d(TAG,"getAccountInfo: ");
            AccountInfoResp accountInfoResp = DouyinBroadcastApi.getAccountInfo();
            if (accountInfoResp == null){
                Log.d(TAG,"getAccountInfo: null");
                throw new Exception("");
            }
            if (accountInfoResp.statusCode != 0){
                Log.d(TAG,"getAccountInfo: code !0");
                throw new Exception("");
            }

            Log.d(TAG,"getAccountInfo: " + String.format(Locale.getDefault(),"account nik name : %s, avatar thumb: %s",accountInfoResp.nickName,accountInfoResp.avatarThumb));
            return accountInfoResp;
        })
        .subscribeOn(Schedulers.io());
    }
    /**
     * 创建直播
     * @return single -- 开播地址
     */
    public Single<String> startBroadcast() {
        // Fails with a localized message when no time remains; for example, a stored total of
        // 36000 yields 0 seconds left.
        return getRemainLiveTimeSingle()
                .map(time -> {
                    if (time <= 0){
                        throw new Exception(mContextRef.get().getString(R.string.douyin_live_start_fail_by_remain_time));
                    }

                    StartLiveResp resp = DouyinBroadcastApi.startBroadcast(new LiveAngle(LiveAngle.STANDARD), new CamType(CamType.APP));
                    // The response is stored before the push URL is checked. A failed start with
                    // a response therefore replaces any earlier response.

                    if (resp == null) {
                        Log.e(TAG, "startBroadcast: fail by null");
                        throw new Exception(mContextRef.get().getString(R.string.douyin_live_start_fail_by_net));
                    }
                    mStartLiveResp = resp;

                    // An empty push URL is treated as a failure, even though the room response has
                    // already been kept.
                    if (TextUtils.isEmpty(resp.rtmpPushUrl)) {
                        Log.e(TAG,"startBroadcast: fail by empty");
                        throw new Exception(mContextRef.get().getString(R.string.douyin_live_start_fail_by_null_rtmp_url));
                    }

                    Log.d(TAG,"startBroadcast: success");
                    // The flag is set only once a usable URL exists, so the timer and pause/resume
                    // ignore a room that failed to start.
                    mIsBroadcasting = true;
                    return mStartLiveResp.rtmpPushUrl;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSuccess(url -> {
                    // Stopping the timer first ensures only one interval subscription is counting,
                    // even if startBroadcast succeeds twice.
                    stopLiveTimer();
                    startLiveTimer();
                });
    }

    /**
     * 恢复直播
     */
    public void resumeBroadcast(){
        Schedulers.io()
                .scheduleDirect(() -> {
                    // The volatile field is read once, so a concurrent turnOffBroadcast cannot
                    // null it between the check and the SDK call.
                    StartLiveResp liveResp = mStartLiveResp;
                    if (!isBroadcasting() || liveResp == null)
                        return;

                    DouyinBroadcastApi.resumeBroadcast(liveResp.openRoomId);
                });
    }

    /**
     * 暂停直播
     */
    public void pauseBroadcast(){
        Schedulers.io()
                .scheduleDirect(() -> {
                    StartLiveResp liveResp = mStartLiveResp;
                    if (!isBroadcasting() || liveResp == null)
                        return;
                    DouyinBroadcastApi.pauseBroadcast(liveResp.openRoomId);
                });
    }

    /**
     * 停止直播
     */
    public Single<Boolean> turnOffBroadcast(){
        // Nothing happens until subscribed. The SDK call is made only when a room response exists,
        // but the state is cleared either way. doFinally stops the timer whether the call succeeds
        // or fails.
        return Single.fromCallable(() -> {
                Log.d(TAG,"turnOffBroadcast: ");
                StartLiveResp liveResp = mStartLiveResp;
                if (liveResp != null){
                    Log.d(TAG,"turnOffBroadcast: " + DouyinBroadcastApi.turnOffBroadcast(liveResp.openRoomId).statusCode);
                }
                mIsBroadcasting = false;
                mStartLiveResp = null;
                return true;
            })
            .subscribeOn(Schedulers.io())
            .doFinally(this::stopLiveTimer);
    }

    /**
     * 退出登录
     */
    public void quitLogin(){
        Log.d(TAG,"quitLogin: ");
        DouyinBroadcastApi.quitLogin();
    }

    /**
     * 是否开播中
     * @return true--是
     */
    public boolean isBroadcasting() {
        return mIsBroadcasting;
    }

    /**
     * 获取当天剩余可直播时长（秒）
     * @return single of remain time
     */
    public Single<? extends Long> getRemainLiveTimeSingle() {
        return getCurrentLocalDate()
            .map(currentDate -> {
                // The date comes from the server, not from the device clock.
                if (currentDate.isAfter(INVALID_DATE)){
                    return 0L;
                }

                // A new day resets only the in-memory total; the stored total is overwritten on
                // the next living poll. Example: the stored date is yesterday with 30000 seconds,
                // so today starts at 0 and 36000 seconds remain.
                if (getLastRecordLocalDate().isBefore(currentDate)){
                    //表示该天第一次获取
                    mLiveDuration = 0;
                }

                // Loads the stored total only when the date check did not reset it. A stored 34200
                // gives 36000 - 34200 = 1800 seconds left.
                if (mLiveDuration < 0){
                    mLiveDuration = mContextRef.get()
                            .getSharedPreferences(DOU_YIN_LIVE_CONFIG, Context.MODE_PRIVATE)
                            .getLong(KEY_LIVE_DURATION,0);
                }

                // Clamped so that a total above the allowance reports 0 rather than a negative
                // time.
                return Math.max((AVAILABLE_TIME_EVER_DAY - mLiveDuration), 0);
            });
    }

    /**
     * Server date seen on the previous living poll. It is null until the first such poll, so that
     * poll cannot count as a day change.
     */
    private LocalDate currentDate;
    private void startLiveTimer(){
        Log.d(TAG,"startLiveTimer: ");
        // Each tick fetches the server date before the callback runs. An error from that request
        // ends this subscription and goes to the error handler.
        mLiveInterval = Observable.interval(LIVE_STATUS_CHECK_TIME_INTERVAL, TimeUnit.SECONDS)
                .flatMapSingle(tick -> getCurrentLocalDate())
                .subscribe(currentDate -> {
                    StartLiveResp liveResp = mStartLiveResp;
                    // Ticks that arrive while not broadcasting, or while the room is not living,
                    // add no time.
                    if (!isBroadcasting() || liveResp == null){
                        return;
                    }

                    Log.d(TAG,"startLiveTimer: ");

                    RoomStatusResp resp = DouyinBroadcastApi.getRoomStatus(liveResp.openRoomId);
                    if (resp == null || resp.getRoomStatus() != RoomStatusResp.RoomStatus.Living){
                        //不在直播房间
                        Log.d(TAG,"startLiveTimer:  status is ! living");
                        return;
                    }

                    // On a date change the counter restarts at 0 and that tick's 30 seconds are
                    // not counted. Otherwise 30 is added, so 1200 living polls on one day reach
                    // 36000.
                    if (this.currentDate != null && currentDate.isAfter(this.currentDate)){
                        mLiveDuration = 0;
                    } else
                        //累计时长
                        mLiveDuration += LIVE_STATUS_CHECK_TIME_INTERVAL;

                    // Remembers this date for the next poll. The date, in ISO form, and the total
                    // are then written with apply, so getLastRecordLocalDate can detect a new day
                    // after a restart.
                    this.currentDate = currentDate;
                    
                    //写入config
                    mContextRef.get().getSharedPreferences(DOU_YIN_LIVE_CONFIG, Context.MODE_PRIVATE)
                            .edit()
                            .putString(KEY_LAST_LIVE_DAY, this.currentDate.toString())
                            .putLong(KEY_LIVE_DURATION, mLiveDuration)
                            .apply();

                    //一天直播时长超标
                    if (mLiveDuration >= AVAILABLE_TIME_EVER_DAY){
                        // Reaching 36000 seconds ends the room and stops polling. The result of
                        // turnOffBroadcast is not observed.
                        Log.d(TAG,"liveDuration >= AVAILABLE_TIME_EVER_DAY finish broadcast");
                        turnOffBroadcast().subscribe();
                        stopLiveTimer();
                    }

                    //超过截止日期
                    if (this.currentDate.isAfter(INVALID_DATE)){
                        // Past the cutoff date the same shutdown runs, and both checks can fire on
                        // the same tick.
                        Log.d(TAG,"currentDate >= INVALID_DATE finish broadcast");
                        turnOffBroadcast().subscribe();
                        stopLiveTimer();
                    }
                },
                        error -> LogUtil.e(TAG,"query live status fail:" + error.getMessage())
                        );
    }

    private void stopLiveTimer(){
        Log.d(TAG,"stopLiveTimer: ");
        // Does nothing when no timer exists or it is already disposed. Clearing the field lets
        // startLiveTimer assign a new one.
        if (mLiveInterval != null && !mLiveInterval.isDisposed()){
            mLiveInterval.dispose();
            mLiveInterval = null;
        }
    }

    private Single<LocalDate> getCurrentLocalDate() {
        return CommonNetwork.getInstance()
                        .getServerTime()
                        .map(dateTime -> {
                            // Parses the server's RFC 1123 string, the format of HTTP Date
                            // headers, and keeps the calendar date in the offset that string
                            // carries, not in the device time zone.
                            ZonedDateTime zonedDateTime = ZonedDateTime.parse(dateTime, DateTimeFormatter.RFC_1123_DATE_TIME);
                            return zonedDateTime.toLocalDate();
                        });
    }

    private LocalDate getLastRecordLocalDate(){
        // Reads the ISO date written by the timer. When no date is stored, the default is far in
        // the past, so a first run counts as a new day.
        return LocalDate.parse(mContextRef.get()
                            .getSharedPreferences(DOU_YIN_LIVE_CONFIG, Context.MODE_PRIVATE)
                            .getString(KEY_LAST_LIVE_DAY,"1970-01-01"));

    }
}
