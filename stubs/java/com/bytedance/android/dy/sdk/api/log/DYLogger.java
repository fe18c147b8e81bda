package com.bytedance.android.dy.sdk.api.log;

import android.util.Log;

/**
 * Stand-in for the Douyin open SDK's DYLogger: writes its messages, joined, to android.util.Log.
 */
public final class DYLogger {
    private static final String TAG = "DYLogger";

    private DYLogger() {
    }

    public static void d(String... msg) {
        Log.d(TAG, String.join("", msg));
    }

    public static void e(String... msg) {
        Log.e(TAG, String.join("", msg));
    }
}
