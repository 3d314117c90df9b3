/*
 * Adapts JsonUtil.decodeGHDeviceZone as a Function1 from a JSON string to a nullable GHDeviceZone.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

internal object ModifyZoneInfoLambda : Function1<String, GHDeviceZone?> {
    override fun invoke(subStr: String): GHDeviceZone? {
        return JsonUtil.decodeGHDeviceZone(subStr)
    }
}
