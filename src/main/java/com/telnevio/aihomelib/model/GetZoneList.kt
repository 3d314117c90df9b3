/*
 * A top-level function value that parses zones the same way as GetLocalZoneList, but its declared
 * type promises a non-null Array<GHDeviceZone>.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil
import org.json.JSONArray

/**
 * 把端侧回传的 JSON 数组解析为 GHDeviceZone 数组，无法解析的元素会被跳过，解析失败时返回空数组。
 */
 val GetZoneList: (String) -> Array<GHDeviceZone> =
    { subStr->
         with(JsonUtil){
       try {
           // If the text is not a JSON array, JSONArray throws and control drops to the catch,
           // which returns an empty array.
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
            e.printStackTrace()
            arrayOf<GHDeviceZone>()
        }
     }
}
