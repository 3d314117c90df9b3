/*
 * Provides a singleton object with a setup entry point that accepts an Android Context.
 */
package com.telnevio.aihomelib.http.download

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object DownloadManager {

    fun setup(ctx: Context) {
        // Currently performs no work.
    }
}
