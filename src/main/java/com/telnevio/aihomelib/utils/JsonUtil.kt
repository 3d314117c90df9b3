/*
 * Null-tolerant readers over org.json objects. Each getter returns null when the key is absent or
 * holds JSON null, and otherwise delegates to the matching JSONObject getter. toJsonArray builds
 * an array by encoding each element.
 */
package com.telnevio.aihomelib.utils

import org.json.JSONArray
import org.json.JSONObject
import android.text.TextUtils

class JsonUtil {

    companion object {
        fun getBoolean(jsonObj: JSONObject, key: String): Boolean? {
            // The boolean and numeric getters also treat an empty string form as missing and
            // return null. Other strings are coerced by org.json: "7" gives 7 for getInt and
            // "true" gives true here, while "x" throws JSONException.
            return if (jsonObj.run { has(key) && !isNull(key) && !TextUtils.isEmpty(getString(key)) }) {
                jsonObj.getBoolean(key)
            } else {
                null
            }
        }

        fun getInt(jsonObj: JSONObject, key: String): Int? {
            return if (jsonObj.run { has(key) && !isNull(key) && !TextUtils.isEmpty(getString(key)) }) {
                jsonObj.getInt(key)
            } else {
                null
            }
        }

        fun getLong(jsonObj: JSONObject, key: String): Long? {
            return if (jsonObj.run { has(key) && !isNull(key) && !TextUtils.isEmpty(getString(key)) }) {
                jsonObj.getLong(key)
            } else {
                null
            }
        }

        fun getObject(jsonObj: JSONObject, key: String): Any? {
            return if (jsonObj.run { has(key) && !isNull(key) }) {
                jsonObj.get(key)
            } else {
                null
            }
        }

        fun getString(jsonObj: JSONObject, key: String): String? {
            return if (jsonObj.run { has(key) && !isNull(key) }) {
                jsonObj.getString(key)
            } else {
                null
            }
        }

        inline fun <reified T> toJsonArray(model: Array<out T>?, encode: (T) -> Any?): JSONArray {
            return JSONArray().apply {
                // A null array gives an empty JSONArray. Encoded elements keep the input order.
                model?.map { encode(it) }?.forEach { put(it) }
            }
        }
    }
}
