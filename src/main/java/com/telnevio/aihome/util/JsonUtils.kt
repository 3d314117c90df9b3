/*
 * Wraps one shared Gson instance in helpers that convert between JSON text and objects. Parse
 * failures are caught and turned into a null result, so callers must handle null both for bad
 * input and for a null value.
 */
package com.telnevio.aihome.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

object JsonUtils {
    @JvmField
    val gson: Gson = GsonBuilder().create()

    @JvmStatic
    fun <T> fromJson(json: String, classOfT: Class<T>): T? {
        val t: T? =
            try {
                gson.fromJson(json, classOfT)
            } catch (e: Exception) {
                Log.i("`JsonUtils.kt`", e.message.toString())

                null
            }

        return t
    }

    @JvmStatic
    fun <T> fromJsonType(json: String, classOfT: Type): T? {
        return try {
            gson.fromJson<T>(json, classOfT)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun toJson(any: Any?): String? {
        return if (any == null) null else gson.toJson(any)
    }
}
