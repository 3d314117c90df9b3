/*
 * Adapts JsonUtil.decodeGHGetDeviceRealPropertiesValQ as a Function1 from a JSON string to a
 * nullable GHGetDeviceRealPropertiesValQ.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

internal object GetDeviceRealPropertiesValLambda : Function1<String, GHGetDeviceRealPropertiesValQ?> {
    override fun invoke(subStr: String): GHGetDeviceRealPropertiesValQ? {
        return JsonUtil.decodeGHGetDeviceRealPropertiesValQ(subStr)
    }
}
