/*
 * Adapts JsonUtil.decodeGHCreateDeviceQ as a Function1 from a JSON string to a nullable
 * GHCreateDeviceQ.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

internal object CreateDeviceLambda : Function1<String, GHCreateDeviceQ?> {
    override fun invoke(subStr: String): GHCreateDeviceQ? {
        return JsonUtil.decodeGHCreateDeviceQ(subStr)
    }
}
