/*
 * Parses a JSON array string into GHGetIrDeviceQ values. Each element is decoded on its own with
 * JsonUtil, and elements that decode to null are dropped. Any exception is printed and yields an
 * empty array. Both branches return an array, so the nullable result is never null.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil
import org.json.JSONArray

object GetIrDevice : (String) -> Array<GHGetIrDeviceQ>? by ({subStr ->
        with(JsonUtil){
            try {
                val jsonArray = JSONArray(subStr)
                val mutableList = mutableListOf<GHGetIrDeviceQ>()
                // For an empty array, length() - 1 is -1, so the range is empty and "[]" yields an
                // empty array.
                for (index in 0..jsonArray.length() - 1) {
                    val obj = jsonArray.get(index).toString()
                    val yy = JsonUtil.decodeGHGetIrDeviceQ(obj)

                     if (yy!=null) {
                         mutableList.add(yy)
                     }
                }
                 mutableList.toTypedArray()


            } catch (e: Exception) {
                e.printStackTrace()
                 arrayOf<GHGetIrDeviceQ>()
            }
        }

    })
