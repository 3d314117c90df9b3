/*
 * Adapts JsonUtil.decodeGHGetDeviceStatusQ as a Function1 from a JSON string to a nullable
 * GHGetDeviceStatusQ.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

internal object GetDeviceStatusLambda : Function1<String, GHGetDeviceStatusQ?> {
    override fun invoke(subStr: String): GHGetDeviceStatusQ? {
        return JsonUtil.decodeGHGetDeviceStatusQ(subStr)
    }
}
