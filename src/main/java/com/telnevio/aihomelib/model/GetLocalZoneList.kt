/*
 * Elements that JsonUtil.decodeGHDeviceZone returns as null are left out. The try and the catch
 * both return an array, so callers never see null despite the nullable type.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil
import org.json.JSONArray

/**
 *
 * 把 JSON 数组解析为 Zone 列表，解析失败时返回空数组。
 */
object GetLocalZoneList : (String) -> Array<GHDeviceZone>? by ({ subStr ->
        with(JsonUtil) {
            try {
                val jsonArray = JSONArray(subStr)
                val mutableList = mutableListOf<GHDeviceZone>()
                for (index in 0..jsonArray.length() - 1) {
                    val obj = jsonArray.get(index).toString()
                    val yy = JsonUtil.decodeGHDeviceZone(obj)
                    if (yy!=null) {
                        mutableList.add(yy)
                    }
                }
                mutableList.toTypedArray()
            } catch (e: Exception) {
                // If any element throws inside the loop, every zone decoded so far is dropped and
                // the whole call returns empty.
                e.printStackTrace()
                arrayOf<GHDeviceZone>()
            }
            }
     })
