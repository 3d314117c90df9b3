package com.telnevio.aihomelib.thirdService.aliLog

import android.util.Log

/**
 * The app's log. It writes to the Android log; the Ali log settings of the app config (GHALiLog)
 * have no uploader in this app.
 */
object Logger {
    @JvmStatic
    fun logDebug(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    @JvmStatic
    fun logWarn(tag: String?, msg: String?) {
        Log.w(tag, msg ?: "")
    }

    @JvmStatic
    fun logError(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }
}
