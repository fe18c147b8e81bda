/*
 * Gates log calls by a fixed level and forwards them: calls without a throwable go to ALog, and
 * calls with one go to android.util.Log. Which calls pass depends on the Level declaration order
 * and the LEVEL constant.
 */
package com.telvobex.uvctransmission.common;

import android.util.Log;

import com.telvobex.alog.ALog;

public class LogUtil {

    private static final String MY_TAG = "";

    /**
     * The order matters, because the checks below compare ordinals with compareTo (V=0, D=1, I=2,
     * E=3).
     */
    enum Level {
        V,
        D,
        I,
        E,;
    }

    /**
     * At I, d() gives D.compareTo(I) = -1 and is dropped; i() and e() give 0 and 1 and pass.
     */
    private static final Level LEVEL = Level.I;

    public static void v(String tag, String msg) {

        // Uses == 0, so verbose output appears only when LEVEL is exactly V.
        if (Level.V.compareTo(LEVEL) == 0) {
            ALog.v(MY_TAG + tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {

        if (Level.V.compareTo(LEVEL) == 0) {
            Log.v(MY_TAG + tag, msg, throwable);
        }
    }

    public static void d(String tag, String msg) {

        // Passes only when LEVEL is V or D.
        if (Level.D.compareTo(LEVEL) >= 0) {
            ALog.d(MY_TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {

        if (Level.D.compareTo(LEVEL) >= 0) {
            Log.d(MY_TAG + tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg) {

        if (Level.I.compareTo(LEVEL) >= 0) {
            ALog.i(MY_TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {

        if (Level.I.compareTo(LEVEL) >= 0) {
            Log.i(MY_TAG + tag, msg, throwable);
        }
    }

    public static void e(String tag, String msg) {

        if (Level.E.compareTo(LEVEL) >= 0) {
            ALog.e(MY_TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {

        if (Level.E.compareTo(LEVEL) >= 0) {
            Log.e(MY_TAG + tag, msg, throwable);
        }
    }
}
