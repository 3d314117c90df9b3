/*
 * Keeps the context given to init and opens the private preferences file named by Constants on
 * each read. Before init, preferences is null.
 */
package com.telnevio.aihomelib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.telnevio.aihomelib.constant.Constants

@SuppressLint("StaticFieldLeak")
object SharePreferenceUtils {
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context
    }

    val preferences: SharedPreferences?
        get() = appContext?.getSharedPreferences(Constants.preferencesName, Context.MODE_PRIVATE)
}
