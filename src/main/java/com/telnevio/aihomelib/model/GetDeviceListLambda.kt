/*
 * Parses a JSON array string into an array of GHDevice by decoding each element with
 * JsonUtil.decodeGHDevice.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil
import org.json.JSONArray

internal object GetDeviceListLambda : Function1<String, Array<GHDevice>> {
    override fun invoke(subStr: String): Array<GHDevice> {
        return try {
            // Text that is not a JSON array makes this constructor throw, and the catch below
            // returns an empty array.
            val arr = JSONArray(subStr)
            val re = mutableListOf<GHDevice>()

            // Items that fail to decode are skipped
            for (i in 0 until arr.length()) {
                // Each element is turned back into a string so the string-based decoder can take
                // it; return@also leaves only this block, so the loop goes on.
                arr[i].toString().also { item ->
                    re.add(JsonUtil.decodeGHDevice(item) ?: return@also)
                }
            }
            re.toTypedArray()
        } catch (ex: Exception) {
            // Any exception, including one thrown by the decoder partway through, is printed and
            // then the devices collected so far are dropped.
            ex.printStackTrace()
            arrayOf()
        }
    }

}
