/*
 * Thin forwarders to android.util.Log, one per level; the throwable defaults to null, so callers
 * may omit it.
 */
package com.telvobex.frameio.utils

import android.util.Log

object LogUtil {

    fun v(tag: String, msg: String, throwable: Throwable? = null) {
        Log.v(tag, msg, throwable)
    }

    fun d(tag: String, msg: String, throwable: Throwable? = null) {
        Log.d(tag, msg, throwable)
    }

    fun i(tag: String, msg: String, throwable: Throwable? = null) {
        Log.i(tag, msg, throwable)
    }

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        Log.e(tag, msg, throwable)
    }
}
