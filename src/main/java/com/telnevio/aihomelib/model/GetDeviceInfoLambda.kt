/*
 * Adapts JsonUtil.decodeGHDevice as a Function1 from a JSON string to a nullable GHDevice.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

internal object GetDeviceInfoLambda : Function1<String, GHDevice?> {
    override fun invoke(subStr: String): GHDevice? {
        return JsonUtil.decodeGHDevice(subStr)
    }
}
