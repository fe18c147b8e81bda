/*
 * Single entry point of the SDK: one lazily created instance stores the configs given to init,
 * intVideoConfig and intSeriesConfig, and start() uses them to bring up the broadcast module, then
 * the video SDK, then the live module. init must run before start or startBroadcast. The two
 * config setters must run before start if their values are to reach DouYinVideoSDK.initialize.
 * Live initialization begins only from the success callbacks of broadcast or video initialization,
 * and the live and broadcast ready flags are set only by callbacks. Nearly every open/create/get
 * method forwards straight to the DouYinVideoSDK singleton, and some log their arguments first.
 */
package com.bytedance.android.dy.sdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.base.VideoCommonCallback;
import com.bytedance.android.dy.sdk.api.c2card.C2CardActivityConfig;
import com.bytedance.android.dy.sdk.api.c2card.C2CardLayoutConfig;
import com.bytedance.android.dy.sdk.api.c2card.IC2CardLayout;
import com.bytedance.android.dy.sdk.api.card.ICardView;
import com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard;
import com.bytedance.android.dy.sdk.api.card.IVideoStdCard;
import com.bytedance.android.dy.sdk.api.feed.FeedActivityConfig;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.bytedance.android.dy.sdk.api.feed.IGetMassTokenCallback;
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.dy.sdk.api.series.ISeriesFeedLayout;
import com.bytedance.android.dy.sdk.api.series.ISeriesHomeLayout;
import com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeActivityConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesVideoActivityConfig;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLightLayout;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLightManager;
import com.bytedance.android.dy.sdk.api.series.model.OpenSeriesDetail;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightManagerConfig;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightViewConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.VideoInitConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.series.SeriesInitConfig;
import com.bytedance.android.dy.sdk.internal.live.AwemeLiveEntrance;
import com.bytedance.android.dy.sdk.live.LiveSdkWrapper;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;
import com.bytedance.android.live.base.api.IOuterLiveRoomService;
import com.bytedance.android.openlive.broadcast.DouyinBroadcastApi;
import com.bytedance.android.openlive.broadcast.api.InitBroadcastListener;

/**
 * DouYin SDK 对外唯一入口类.
 * 使用:
 * init(SdkInitConfig) -> start()
 * 外部如需打开界面,请调用openXXX()接口获取到界面实例.
 */
public class DouYinSDK {
    private static final  String TAG_INIT = "DouYinSDK_init";
    /**
     * Set only by a successful init. Null means init has not run, and start and startBroadcast
     * check for that before doing anything.
     */
    private SdkInitConfig mSdkInitConfig;
    /**
     * Passed unchanged to DouYinVideoSDK.initialize in start. It stays null if intVideoConfig was
     * never called, and the same holds for the series config below.
     */
    private VideoInitConfig mVideoInitConfig;
    private SeriesInitConfig mSeriesInitConfig;
    /**
     * Private, so the Holder instance is the only one.
     */
    private DouYinSDK() {
    }

    /**
     * The nested holder class is loaded, and INSTANCE created, only on the first getInstance call.
     * JVM class initialization runs this once, even when several threads make that first call at
     * the same time.
     */
    private static class Holder {
        private static final DouYinSDK INSTANCE = new DouYinSDK();
    }

    public static DouYinSDK getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * With null it returns false and keeps any earlier config. Otherwise it stores the config and
     * passes its application to ZeusPlatformUtils.initZeus, all before start is called.
     */
    public boolean init(SdkInitConfig mSdkInitConfig) {
        if (mSdkInitConfig == null) {
            return false;
        }
        DYLogger.d("DouYinSDK.init(...)");
        this.mSdkInitConfig = mSdkInitConfig;

        ZeusPlatformUtils.initZeus(mSdkInitConfig.application);
        return true;
    }

    /**
     * Null is rejected without clearing an earlier value. The config is only read when start runs,
     * so a call made after start does not affect that initialization.
     */
    public boolean intVideoConfig(VideoInitConfig mVideoInitConfig) {
        if (mVideoInitConfig == null) {
            return false;
        }
        this.mVideoInitConfig = mVideoInitConfig;
        return true;
    }

    public boolean intSeriesConfig(SeriesInitConfig mSeriesInitConfig) {
        if (mSeriesInitConfig == null) {
            return false;
        }
        this.mSeriesInitConfig = mSeriesInitConfig;
        return true;
    }
    /**
     * Order: broadcast first when isInitBroadcast is set, then the video SDK unless
     * initBroadcastOnly stops here. Live is not started here; it starts later from a success
     * callback.
     */
    public void start() {
        if (mSdkInitConfig == null) {
            DYLogger.e("has not involve init method before !");
            return;
        }
        DYLogger.d("DouYinSDK.start()");
        if (mSdkInitConfig.isInitBroadcast) {
            DYLogger.d("DouYinSDK.start() -- isInitBroadcast");
            DouyinBroadcastApi.addBroadcastInitListener(initBroadcastListener);
            DouyinBroadcastApi.init(mSdkInitConfig);
            // With initBroadcastOnly the video SDK is not initialized by this call, so live can
            // only start from the broadcast listener's onInitSuccess.
            if (mSdkInitConfig.initBroadcastOnly) {
                DYLogger.d("DouYinSDK.start() -- initBroadcastOnly");
                return;
            }
        }
        // The outcome arrives asynchronously. On success, live starts only when isInitLive is set
        // in the stored config.
        DouYinVideoSDK.getInstance().initialize(mSdkInitConfig, mVideoInitConfig, mSeriesInitConfig, new InitializeListener() {
            @Override
            public void onSuccess() {
                if (mSdkInitConfig.isInitLive) {
                    initLiveInner();
                }
            }

            @Override
            public void onError(DYSdkError error) {
            }
        });
    }

    /**
     * True only after the broadcast module reports onInitSuccess, and reset to false on failure.
     * isBroadcastReady reads it.
     */
    boolean isBroadcastInit = false;
    /**
     * start and startBroadcast both register this listener. With broadcast and video both
     * initializing and isInitLive set, initLiveInner is reached from this success callback and
     * also from the video one.
     */
    InitBroadcastListener initBroadcastListener = new InitBroadcastListener() {
        @Override
        public void onInitSuccess() {
            isBroadcastInit = true;
            if (mSdkInitConfig.isInitLive) {
                initLiveInner();
            }
        }

        @Override
        public void onInitFailure(DYSdkError error) {
            isBroadcastInit = false;
        }
    };

    /**
     * Initializes only the broadcast module, whatever the isInitBroadcast and initBroadcastOnly
     * flags say. init must have run first.
     */
    public void startBroadcast() {
        if (mSdkInitConfig == null) {
            DYLogger.e("has not involve init method before !");
            return;
        }
        DouyinBroadcastApi.addBroadcastInitListener(initBroadcastListener);
        DouyinBroadcastApi.init(mSdkInitConfig);
    }

    /**
     * Holds the last live init result: true after onSuccess, false after onError.
     */
    boolean isLiveInit = false;
    /**
     * Uses mLiveSdkWrapper, which is declared further down. As an instance field initializer it is
     * already set before any method can run.
     */
    final void initLiveInner() {
        mLiveSdkWrapper.init(mSdkInitConfig, new InitLiveListener() {
            @Override
            public void onSuccess() {
                isLiveInit = true;
            }

            @Override
            public void onError(DYSdkError error) {
                isLiveInit = false;
            }
        });
    }

    public void openSVideoFeedActivity(Context context) {
        DYLogger.d("openSVideoFeedActivity context=" + context);
        DouYinVideoSDK.getInstance().openFeedActivity(context);
    }

    public void openSVideoFeedActivity(Context context, FeedActivityConfig feedLayoutConfig){
        DYLogger.d("openSVideoFeedActivity context=" + context, " feedLayoutConfig=" + feedLayoutConfig);
        DouYinVideoSDK.getInstance().openFeedActivity(context, feedLayoutConfig);
    }

    public IFeedLayout createSVideoFeedLayout(Activity activity) {
        DYLogger.d("createSVideoFeedLayout activity=" + activity);
        // Passes a null config, which is the same as calling the two-argument overload with null.
        return DouYinVideoSDK.getInstance().createFeedLayout(activity, null);
    }

    public IFeedLayout createSVideoFeedLayout(Activity activity, FeedLayoutConfig feedLayoutConfig) {
        DYLogger.d("createSVideoFeedLayout activity=" + activity + " feedLayoutConfig=" + feedLayoutConfig);
        return DouYinVideoSDK.getInstance().createFeedLayout(activity, feedLayoutConfig);
    }

    public void openSeriesHomeActivity(Context content){
        DYLogger.d("openSeriesHomeActivity context=" + content);
        DouYinVideoSDK.getInstance().openSeriesHomeActivity(content, null);
    }

    public ISeriesFeedLayout createSeriesFeedLayout(Activity activity, SeriesFeedLayoutConfig layoutConfig) {
        DYLogger.d("createSeriesFeedLayout activity=" + activity + " SeriesFeedLayoutConfig =" + layoutConfig);
        return DouYinVideoSDK.getInstance().createSeriesFeedLayout(activity, layoutConfig);
    }

    public void openSeriesHomeActivity(Context content, SeriesHomeActivityConfig layoutConfig){
        DYLogger.d("openSeriesHomeActivity context=" + content, " SeriesHomeActivityConfig=" + layoutConfig);
        DouYinVideoSDK.getInstance().openSeriesHomeActivity(content, layoutConfig);
    }

    public ISeriesHomeLayout createSeriesHomeLayout(Activity activity){
        DYLogger.d("createSeriesHomeLayout activity=" + activity);
        return DouYinVideoSDK.getInstance().createSeriesHomeLayout(activity, null);
    }

    public ISeriesHomeLayout createSeriesHomeLayout(Activity activity, SeriesHomeLayoutConfig layoutConfig){
        DYLogger.d("createSeriesHomeLayout activity=" + activity + " SeriesHomeLayoutConfig=" + layoutConfig);
        return DouYinVideoSDK.getInstance().createSeriesHomeLayout(activity, layoutConfig);
    }

    public void openSeriesVideoActivity(Context content){
        DYLogger.d("openSeriesVideoActivity context=" + content);
        DouYinVideoSDK.getInstance().openSeriesVideoActivity(content, null);
    }

    public void openSeriesVideoActivity(Context content, SeriesVideoActivityConfig layoutConfig){
        DYLogger.d("openSeriesVideoActivity context=" + content, " SeriesVideoActivityConfig=" + layoutConfig);
        DouYinVideoSDK.getInstance().openSeriesVideoActivity(content, layoutConfig);
    }

    /**
     * refreshTime is forwarded as the first int argument of DouYinVideoSDK.createVideoStdCard.
     * getVideoStdCard below puts its featureKey into the same position.
     */
    public ICardView createVideoStdCard(int refreshTime,
            IVideoStdCard iVideoStdCard) {
        return DouYinVideoSDK.getInstance().createVideoStdCard(refreshTime, iVideoStdCard);
    }

    public ICardView createVideoHozScrollCard(
            IVideoHozScrollCard iVideoHozScrollCard) {
        return DouYinVideoSDK.getInstance().createVideoHozScrollCard(iVideoHozScrollCard);
    }

    public void openC2CardActivity(Context content, C2CardActivityConfig layoutConfig) {
        DYLogger.d("openC2CardActivity context=" + content, " C2CardActivityConfig=" + layoutConfig);
        DouYinVideoSDK.getInstance().openC2CardActivity(content, layoutConfig);
    }

    /**
     * All arguments are forwarded unchanged, and the result comes back only through callback.
     * seriesId is a boxed Long, so a null is handed on as is.
     */
    public void getSeriesDetail(
            Long seriesId,
            int count,
            int page,
            int type,
            String dptInfo,
            VideoCommonCallback<OpenSeriesDetail, String> callback
    ) {
        DouYinVideoSDK.getInstance().getSeriesDetail(
                seriesId,
                count,
                page,
                type,
                dptInfo,
                callback
        );
    }

    public ISeriesLightLayout createSeriesLightView(SeriesLightViewConfig config){
        return DouYinVideoSDK.getInstance().createSeriesLightView(config);
    }

    public ISeriesLightManager initSeriesLight(SeriesLightManagerConfig config){
        return DouYinVideoSDK.getInstance().initSeriesLight(config);
    }

    public IC2CardLayout createC2CardLayout(Activity activity, C2CardLayoutConfig config){
        return DouYinVideoSDK.getInstance().createC2CardLayout(activity, config);
    }

    public void setNeedPersonalRecommend(boolean need) {
        DouYinVideoSDK.getInstance().setNeedPersonalRecommend(need);
    }

    public boolean getNeedPersonalRecommend() {
        return DouYinVideoSDK.getInstance().getNeedPersonalRecommend();
    }

    public String getDeviceId(){
        return DouYinVideoSDK.getInstance().getDeviceId();
    }

    public void getMaaSToken(String token, IGetMassTokenCallback iGetMassTokenCallback) {
        DouYinVideoSDK.getInstance().getMaaSToken(token, iGetMassTokenCallback);
    }

    /**
     * Created with the singleton and used by every initLiveInner call.
     */
    private final LiveSdkWrapper mLiveSdkWrapper = new LiveSdkWrapper();

    /**
     * Reports the video SDK's own state rather than a flag kept here, unlike isLiveReady and
     * isBroadcastReady.
     */
    public boolean isSVideoReady() {
        return DouYinVideoSDK.getInstance().isAwemeInitialized();
    }

    public boolean isLiveReady() {
        return isLiveInit;
    }

    public boolean isBroadcastReady() {
        return isBroadcastInit;
    }

    /**
     * DouYinVideoSDK keeps these listeners. They are separate from the anonymous listener that
     * start passes to initialize.
     */
    public void registerInitializeListener(InitializeListener initializeListener) {
        DouYinVideoSDK.getInstance().registerInitializeListener(initializeListener);
    }

    public void unregisterInitializeListener(InitializeListener initializeListener) {
        DouYinVideoSDK.getInstance().unregisterInitializeListener(initializeListener);
    }

    public void registerPluginLoadListener(PluginStateListener listener) {
        DouYinVideoSDK.getInstance().registerPluginLoadListener(listener);
    }

    public void registerPlayerPluginLoadListener(PluginStateListener listener) {
        DouYinVideoSDK.getInstance().registerPlayerPluginLoadListenenr(listener);
    }

    /**
     * Static and created when the DouYinSDK class loads, so getLiveOuterRoomService works without
     * getInstance, init or start.
     */
    private static AwemeLiveEntrance liveEntrance = new AwemeLiveEntrance();
    public static IOuterLiveRoomService getLiveOuterRoomService() {
        return liveEntrance.getLiveOuterRoomService();
    }

    public void notifyTTAdLoadFinished() {
        DYLogger.d("notifyTTAdLoadFinished");
        DouYinVideoSDK.getInstance().notifyTTAdLoadFinished();
    }

    /**
     * Makes the same call as createVideoStdCard, with the int named featureKey here.
     */
    public ICardView getVideoStdCard(int featureKey, IVideoStdCard iVideoStdCard) {
        return DouYinVideoSDK.getInstance().createVideoStdCard(featureKey, iVideoStdCard);
    }

    /**
     * Makes the same call as createVideoHozScrollCard.
     */
    public ICardView getVideoHozScrollCard(IVideoHozScrollCard iVideoHozScrollCard) {
        return DouYinVideoSDK.getInstance().createVideoHozScrollCard(iVideoHozScrollCard);
    }
}
