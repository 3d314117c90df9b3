package com.telnevio.aihomelib.utils

import android.annotation.SuppressLint
import android.content.Context
import com.telnevio.aihomelib.constant.Constants

@SuppressLint("StaticFieldLeak")
object SharePreferenceUtils {
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context
    }

    /**
     * Returns null until init has been called.
     */
    fun getPreferences() = appContext?.getSharedPreferences(Constants.preferencesName, Context.MODE_PRIVATE)
}
