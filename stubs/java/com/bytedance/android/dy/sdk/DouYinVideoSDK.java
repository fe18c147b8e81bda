/*
 * A single shared instance, got from getInstance, answers every call without serving content.
 * initialize builds one DYSdkError, logs it, and hands it to onError of the given listener (when
 * not null), then to onError of each registered listener. The open and create methods only log
 * their own name, and the create ones return null. Plugin-load listeners are dropped, and the
 * personal-recommend flag is only stored, starting true.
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
import com.bytedance.android.dy.sdk.platform.PluginStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Douyin open SDK's DouYinVideoSDK, its short-video (feed, series, card) service.
 * The stand-in serves no short videos: initialize reports an error, nothing opens and no view is
 * created (null), so isAwemeInitialized stays false.
 */
public class DouYinVideoSDK {
    /** Error code of every init: the short-video service is not served. */
    public static final int ERROR_NOT_SERVED = -1;
    private static final DouYinVideoSDK INSTANCE = new DouYinVideoSDK();
    private final List<InitializeListener> mInitializeListeners = new CopyOnWriteArrayList<>();
    private boolean mNeedPersonalRecommend = true;

    private DouYinVideoSDK() {
    }

    public static DouYinVideoSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(SdkInitConfig config, VideoInitConfig videoInitConfig, SeriesInitConfig seriesInitConfig,
                           InitializeListener listener) {
        DYSdkError error = new DYSdkError(ERROR_NOT_SERVED, "short video is not served");
        DYLogger.e("DouYinVideoSDK.initialize: " + error);
        if (listener != null) {
            listener.onError(error);
        }
        // Because the list is copy-on-write, a listener that unregisters itself inside onError
        // does not break this loop. The loop keeps going over the list as it stood when it began.
        for (InitializeListener l : mInitializeListeners) {
            l.onError(error);
        }
    }

    public boolean isAwemeInitialized() {
        return false;
    }

    public void registerInitializeListener(InitializeListener listener) {
        mInitializeListeners.add(listener);
    }

    public void unregisterInitializeListener(InitializeListener listener) {
        mInitializeListeners.remove(listener);
    }

    public void registerPluginLoadListener(PluginStateListener listener) {
    }

    public void registerPlayerPluginLoadListenenr(PluginStateListener listener) {
    }

    public void openFeedActivity(Context context) {
        notServed("openFeedActivity");
    }

    public void openFeedActivity(Context context, FeedActivityConfig config) {
        notServed("openFeedActivity");
    }

    public IFeedLayout createFeedLayout(Activity activity, FeedLayoutConfig config) {
        notServed("createFeedLayout");
        return null;
    }

    public void openSeriesHomeActivity(Context context, SeriesHomeActivityConfig config) {
        notServed("openSeriesHomeActivity");
    }

    public ISeriesFeedLayout createSeriesFeedLayout(Activity activity, SeriesFeedLayoutConfig config) {
        notServed("createSeriesFeedLayout");
        return null;
    }

    public ISeriesHomeLayout createSeriesHomeLayout(Activity activity, SeriesHomeLayoutConfig config) {
        notServed("createSeriesHomeLayout");
        return null;
    }

    public void openSeriesVideoActivity(Context context, SeriesVideoActivityConfig config) {
        notServed("openSeriesVideoActivity");
    }

    public ICardView createVideoStdCard(int refreshTime, IVideoStdCard card) {
        notServed("createVideoStdCard");
        return null;
    }

    public ICardView createVideoHozScrollCard(IVideoHozScrollCard card) {
        notServed("createVideoHozScrollCard");
        return null;
    }

    public void openC2CardActivity(Context context, C2CardActivityConfig config) {
        notServed("openC2CardActivity");
    }

    public void getSeriesDetail(Long seriesId, int count, int page, int type, String dptInfo,
                                VideoCommonCallback<OpenSeriesDetail, String> callback) {
        notServed("getSeriesDetail");
    }

    public ISeriesLightLayout createSeriesLightView(SeriesLightViewConfig config) {
        notServed("createSeriesLightView");
        return null;
    }

    public ISeriesLightManager initSeriesLight(SeriesLightManagerConfig config) {
        notServed("initSeriesLight");
        return null;
    }

    public IC2CardLayout createC2CardLayout(Activity activity, C2CardLayoutConfig config) {
        notServed("createC2CardLayout");
        return null;
    }

    public void setNeedPersonalRecommend(boolean need) {
        mNeedPersonalRecommend = need;
    }

    public boolean getNeedPersonalRecommend() {
        return mNeedPersonalRecommend;
    }

    /** No device is registered with the service. */
    public String getDeviceId() {
        return "";
    }

    public void getMaaSToken(String token, IGetMassTokenCallback callback) {
        notServed("getMaaSToken");
    }

    public void notifyTTAdLoadFinished() {
    }

    private static void notServed(String what) {
        DYLogger.e("DouYinVideoSDK." + what + ": short video is not served");
    }
}
