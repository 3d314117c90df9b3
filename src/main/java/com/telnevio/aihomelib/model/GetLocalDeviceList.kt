/*
 * Turns a JSON array string into GHDevice values. Elements that decode to null are skipped. Any
 * exception gives an empty array, so the result is never null.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil
import org.json.JSONArray

object GetLocalDeviceList : (String) -> Array<GHDevice>? by ({ subStr ->
    with(JsonUtil) {
        try {
            val jsonArray = JSONArray(subStr)
            val mutableList = mutableListOf<GHDevice>()
            for (index in 0..jsonArray.length() - 1) {
                // Each element is turned back into text with toString, so JsonUtil.decodeGHDevice
                // gets one element's JSON at a time.
                val obj = jsonArray.get(index).toString()
                val yy = JsonUtil.decodeGHDevice(obj)
                if (yy != null) {
                    mutableList.add(yy)
                }
            }
            mutableList.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf<GHDevice>()
        }
    }
})
