/*
 * Adapts JsonUtil.decodeGHGetPhysicalDevicesQ as a Function1 from a JSON string to a nullable
 * GHGetPhysicalDevicesQ.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

internal object GetPhysicalDevicesLambda : Function1<String, GHGetPhysicalDevicesQ?> {
    override fun invoke(subStr: String): GHGetPhysicalDevicesQ? {
        return JsonUtil.decodeGHGetPhysicalDevicesQ(subStr)
    }
}
