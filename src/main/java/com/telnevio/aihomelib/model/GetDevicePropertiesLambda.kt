/*
 * Adapts JsonUtil.decodeGHGetDevicePropertiesQ as a Function1 from a JSON string to a nullable
 * GHGetDevicePropertiesQ.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

internal object GetDevicePropertiesLambda : Function1<String, GHGetDevicePropertiesQ?> {
    override fun invoke(subStr: String): GHGetDevicePropertiesQ? {
        return JsonUtil.decodeGHGetDevicePropertiesQ(subStr)
    }
}
