package com.bytedance.android.dy.sdk.platform;

import android.app.Application;

import com.bytedance.android.dy.sdk.api.log.DYLogger;

/**
 * Stand-in for the Douyin open SDK's ZeusPlatformUtils, the start of its plugin platform. The
 * stand-in has no plugins to load, so it only logs.
 */
public final class ZeusPlatformUtils {
    private ZeusPlatformUtils() {
    }

    public static void initZeus(Application application) {
        DYLogger.d("ZeusPlatformUtils.initZeus: no plugins");
    }
}
