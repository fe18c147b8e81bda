/*
 * Holds the settings for starting the broadcast service, built once through the nested Builder and
 * then read through public final fields. The Builder takes the application, app ID, app name,
 * version name and version code in its constructor, and takes the optional settings through
 * chained setters that start from defaults. build() passes the Builder to the private constructor,
 * which copies each value and unwraps a plugin application wrapper to the real Application. The
 * map and objects are stored by reference, not copied.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.app.Application;

import com.bytedance.android.openlive.broadcast.api.model.BroadcastPrivacyConfig;
import com.volcengine.zeus.wrapper.PluginApplicationWrapper;

import java.util.Map;

/**
 * 初始化服务的配置参数
 */
public class BroadcastInitConfig {
    /**
     * Comes from the Builder constructor argument; neither this field nor the other required
     * fields are checked here for null or empty values.
     */
    public final String appId;
    /**
     * 必须传
     */
    public final Application application;
    /**
     * 必须传
     */
    public final String appName;
    /**
     * 必须传
     */
    public final String versionName;
    /**
     * 必须传
     */
    public final long versionCode;

    /**
     * 默认为"default"
     */
    public final String channel;
    /**
     * 默认为false
     */
    public final boolean isDebug;
    /**
     * 直播或预览界面进到后台是否暂停
     *
     * 默认为true
     */
    public final boolean pauseWhenAppBackground;
    /**
     * 是否自动获取插件
     *
     * 默认为true
     */
    public final boolean autoFetchPlugin;
    /**
     * 接入方宿主的插件路径
     */
    public final String pluginPath;
    /**
     * 透传内容
     */
    public final Map<String, String> initExtra;
    /**
     * 隐私策略管理 {@link BroadcastPrivacyConfig}
     */
    public final BroadcastPrivacyConfig privacyConfig;
    /**
     * 初始化回调
     */
    public final InitBroadcastListener initBroadcastListener;
    /**
     * 鉴权信息托管
     */
    public final IAuthInfoDelegate authInfoDelegate;

    /**
     * When the given application is a PluginApplicationWrapper, its mOriginApplication is stored
     * instead, so readers get the host application rather than the wrapper; any other value,
     * including null, is stored as given.
     */
    private BroadcastInitConfig(Builder builder) {
        this.application = builder.application instanceof PluginApplicationWrapper ? ((PluginApplicationWrapper) builder.application).mOriginApplication : builder.application;
        appId = builder.appId;
        appName = builder.appName;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        channel = builder.channel;
        isDebug = builder.isDebug;
        pauseWhenAppBackground = builder.pauseWhenAppBackground;
        autoFetchPlugin = builder.autoFetchPlugin;
        pluginPath = builder.pluginPath;
        initExtra = builder.initExtra;
        privacyConfig = builder.privacyConfig;
        initBroadcastListener = builder.initBroadcastListener;
        authInfoDelegate = builder.authInfoDelegate;
    }

    /**
     * Collects the values for one config. Setters return this so calls can be chained, and each
     * build() makes a new config from the current values, so one Builder can produce several
     * configs.
     */
    public static class Builder {
        private final String appId;
        private final Application application;
        private final String appName;
        private final String versionName;
        private final long versionCode;

        public Builder(Application application, String appId, String appName, String versionName, long versionCode) {
            this.application = application;
            this.appId = appId;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        /**
         * Defaults used when the matching setter is not called: channel "default", pausing in
         * background and automatic plugin fetch on, debug off, and the path, extra map, privacy
         * config, listener and delegate all null.
         */
        private String channel = "default";
        private boolean isDebug;
        private boolean pauseWhenAppBackground = true;
        private boolean autoFetchPlugin = true;
        private String pluginPath;
        private Map<String, String> initExtra = null;
        private BroadcastPrivacyConfig privacyConfig;
        private InitBroadcastListener initBroadcastListener;
        private IAuthInfoDelegate authInfoDelegate = null;

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder pauseWhenAppBackground(boolean pauseWhenAppBackground) {
            this.pauseWhenAppBackground = pauseWhenAppBackground;
            return this;
        }

        public Builder autoFetchPlugin(boolean autoFetchPlugin) {
            this.autoFetchPlugin = autoFetchPlugin;
            return this;
        }

        public Builder pluginPath(String pluginPath) {
            this.pluginPath = pluginPath;
            return this;
        }

        /**
         * This replaces any map set earlier instead of merging entries into it. The map is kept by
         * reference, so later changes to it show through the built config.
         */
        public Builder addInitExtra(Map<String, String> initExtra) {
            this.initExtra = initExtra;
            return this;
        }

        public Builder privacyConfig(BroadcastPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        /**
         * The only getter on the Builder; it returns the listener set so far, or null.
         */
        public InitBroadcastListener getInitBroadcastListener() {
            return initBroadcastListener;
        }

        public Builder setInitBroadcastListener(InitBroadcastListener initBroadcastListener) {
            this.initBroadcastListener = initBroadcastListener;
            return this;
        }

        public Builder authInfoDelegate(IAuthInfoDelegate authInfoDelegate) {
            this.authInfoDelegate = authInfoDelegate;
            return this;
        }


        public BroadcastInitConfig build() {
            return new BroadcastInitConfig(this);
        }
    }
}
