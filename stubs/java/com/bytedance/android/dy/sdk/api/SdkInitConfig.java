/*
 * The Builder takes the five required values in its constructor and the optional ones through
 * chained setters, and build copies them all into final fields. channel is "default" unless set,
 * and isInitLive is fixed false with no setter that changes it.
 */
package com.bytedance.android.dy.sdk.api;

import android.app.Application;

import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.openlive.broadcast.api.IAuthInfoDelegate;

/**
 * Stand-in for the Douyin open SDK's SdkInitConfig: what DouYinSDK.init is given.
 */
public class SdkInitConfig {
    public final Application application;
    public final String appId;
    public final String appName;
    public final String versionName;
    public final long versionCode;
    public final String channel;
    public final DYPrivacyConfig privacyConfig;
    public final IAuthInfoDelegate authInjection;
    public final boolean isInitBroadcast;
    public final boolean initBroadcastOnly;
    /** No caller asks for the live-room part. */
    public final boolean isInitLive = false;
    public final InitializeListener initializeListener;

    private SdkInitConfig(Builder builder) {
        application = builder.application;
        appId = builder.appId;
        appName = builder.appName;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        channel = builder.channel;
        privacyConfig = builder.privacyConfig;
        authInjection = builder.authInjection;
        isInitBroadcast = builder.isInitBroadcast;
        initBroadcastOnly = builder.initBroadcastOnly;
        initializeListener = builder.initializeListener;
    }

    public static class Builder {
        private final Application application;
        private final String appId;
        private final String appName;
        private final String versionName;
        private final long versionCode;
        private String channel = "default";
        private DYPrivacyConfig privacyConfig;
        private IAuthInfoDelegate authInjection;
        private boolean isInitBroadcast;
        private boolean initBroadcastOnly;
        private InitializeListener initializeListener;

        public Builder(Application application, String appId, String appName, String versionName, long versionCode) {
            this.application = application;
            this.appId = appId;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder privacyConfig(DYPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public Builder authInjection(IAuthInfoDelegate authInjection) {
            this.authInjection = authInjection;
            return this;
        }

        public Builder isInitBroadcast(boolean isInitBroadcast) {
            this.isInitBroadcast = isInitBroadcast;
            return this;
        }

        public Builder initBroadcastOnly(boolean initBroadcastOnly) {
            this.initBroadcastOnly = initBroadcastOnly;
            return this;
        }

        public Builder initializeListener(InitializeListener initializeListener) {
            this.initializeListener = initializeListener;
            return this;
        }

        public SdkInitConfig build() {
            return new SdkInitConfig(this);
        }
    }
}
