/*
 * Reads and writes live-streaming settings through the product's config store and assembles them
 * into a LiveStreamingModel. Keys are per-platform for live codes and global for the custom URL
 * and the last platform used. getEnablePlatformList filters the enum and is the shared reference
 * list. getLastUsePlatform and getLiveStreamingModel both rely on it, so a platform removed there
 * drops out of the model and can't be restored as the default. Every getter returns a Single from
 * the config, so results arrive asynchronously and are chained with RxJava operators.
 */
package com.telvobex.uvctransmission.baseproject.media.live;

import android.text.TextUtils;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingData;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

public class LivePlatformDataProvider {

    //key
    private static final String KEY_LIVE_CODE = "live_code";
    private static final String KEY_CUSTOM_LIVE_URL = "custom_live_url";
    private static final String KYE_LAST_USE_LIVE_PLATFORM = "last_use_live_platform";

    private final ProductManager.Product mProduct;

    public LivePlatformDataProvider(ProductManager.Product product) {
        mProduct = product;
    }

    /**
     * The key is the prefix plus the enum name, e.g. "live_code-BiliBili", so each platform keeps
     * its own code and renaming a constant orphans its stored value.
     */
    public Single<String> getLiveCode(LivePlatform platform) {
        return mProduct.config.getString(KEY_LIVE_CODE + "-" + platform.name());
    }

    public void saveLiveCode(LivePlatform platform, String code) {
        mProduct.config.saveString(KEY_LIVE_CODE + "-" + platform.name(), code);
    }

    public Single<String> getCustomLiveUrl() {
        return mProduct.config.getString(KEY_CUSTOM_LIVE_URL);
    }

    public void saveCustomLiveUrl(String customLiveUrl) {
        mProduct.config.saveString(KEY_CUSTOM_LIVE_URL, customLiveUrl);
    }

    /**
     * 获取可选的平台列表
     */
    public List<LivePlatform> getEnablePlatformList() {
        // Keeps enum order and drops only DouYin, giving BiliBili, YouTube, FaceBook, Twitch,
        // Kick, Custom. That puts BiliBili at index 0, which getLastUsePlatform's fallback relies
        // on.
        List<LivePlatform> platformList = Arrays.asList(LivePlatform.values());
        List<LivePlatform> filterList = new ArrayList<>();
        for (LivePlatform platform : platformList) {
            switch (platform) {
                case DouYin: {
                    //抖音屏蔽
                    break;
                }
                default: {
                    filterList.add(platform);
                    break;
                }
            }
        }
        return filterList;
    }

    /**
     * Resolves to an enabled platform. With nothing saved it is BiliBili, and a saved but
     * filtered-out name becomes the first enabled entry.
     */
    public Single<LivePlatform> getLastUsePlatform() {
        return mProduct.config.getString(KYE_LAST_USE_LIVE_PLATFORM).map(new Function<String, LivePlatform>() {
            @Override
            public LivePlatform apply(String s) throws Throwable {
                if (TextUtils.isEmpty(s)) {
                    return LivePlatform.BiliBili;
                }
                // valueOf throws IllegalArgumentException for a stored name that is no longer a
                // constant, which fails this Single. A saved platform that is no longer enabled,
                // e.g. DouYin, falls back to the first enabled one.
                LivePlatform platform = LivePlatform.valueOf(s);
                List<LivePlatform> enablePlatformList = getEnablePlatformList();
                return enablePlatformList.contains(platform) ? platform : enablePlatformList.get(0);
            }
        });
    }

    public void saveLastUsePlatForm(LivePlatform platform) {
        mProduct.config.saveString(KYE_LAST_USE_LIVE_PLATFORM, platform.name());
    }

    /**
     * Builds one LiveStreamingData per enabled platform, collects them into a list, then adds the
     * index of the last used platform as the default selection.
     */
    public Single<LiveStreamingModel> getLiveStreamingModel() {
        List<LivePlatform> enablePlatformList = getEnablePlatformList();
        return Observable.fromIterable(enablePlatformList).flatMapSingle(new Function<LivePlatform, SingleSource<LiveStreamingData>>() {
            @Override
            public SingleSource<LiveStreamingData> apply(LivePlatform platform) throws Throwable {
                // For Custom, the RTMP URL comes from the saved custom URL instead of the empty
                // enum URL. It is paired with the code stored under "live_code-Custom".
                if (platform == LivePlatform.Custom) {
                    Single<Pair<String, String>> customLogic = getCustomLiveUrl().flatMap(new Function<String, SingleSource<Pair<String, String>>>() {
                        @Override
                        public SingleSource<Pair<String, String>> apply(String url) throws Throwable {
                            return getLiveCode(platform).map(new Function<String, Pair<String, String>>() {
                                @Override
                                public Pair<String, String> apply(String code) throws Throwable {
                                    return new Pair<>(url, code);
                                }
                            });
                        }
                    });
                    return customLogic.map(new Function<Pair<String, String>, LiveStreamingData>() {
                        @Override
                        public LiveStreamingData apply(Pair<String, String> pair) throws Throwable {
                            // Every entry, custom or not, is marked with setRtmp(false) and an
                            // empty SRT URL. Only the URL and code differ between platforms.
                            return new LiveStreamingData()
                                    .setPlatformName(platform.name())
                                    .setRtmpUrl(pair.getFirst())
                                    .setRtmp(false)
                                    .setSrtUrl("")
                                    .setLiveCode(pair.getSecond());
                        }
                    });
                } else {
                    return getLiveCode(platform).map(new Function<String, LiveStreamingData>() {
                        @Override
                        public LiveStreamingData apply(String code) throws Throwable {
                            return new LiveStreamingData()
                                    .setPlatformName(platform.name())
                                    .setRtmpUrl(platform.URL)
                                    .setRtmp(false)
                                    .setSrtUrl("")
                                    .setLiveCode(code);
                        }
                    });
                }
            }
        }).toList().flatMap(new Function<List<LiveStreamingData>, SingleSource<LiveStreamingModel>>() {
            @Override
            public SingleSource<LiveStreamingModel> apply(List<LiveStreamingData> liveStreamingData) throws Throwable {
                return getLastUsePlatform().map(new Function<LivePlatform, LiveStreamingModel>() {
                    @Override
                    public LiveStreamingModel apply(LivePlatform platform) throws Throwable {
                        // Indexes into the same filtered list the entries were built from. The
                        // platform from getLastUsePlatform is always enabled, so the index is at
                        // least 0. For example, a saved "YouTube" gives 1.
                        int defaultIndex = enablePlatformList.indexOf(platform);
                        return new LiveStreamingModel(liveStreamingData.toArray(new LiveStreamingData[0]), defaultIndex);
                    }
                });
            }
        });
    }
}
