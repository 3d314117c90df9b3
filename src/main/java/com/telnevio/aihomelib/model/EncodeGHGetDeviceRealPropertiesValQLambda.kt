/*
 * Wraps JsonUtil.encodeGHDeviceProperty in a singleton Function1, so it can be passed wherever an
 * element-encoding function value is expected.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

// Item encoder used by encodeGHGetDeviceRealPropertiesValQ
internal object EncodeGHGetDeviceRealPropertiesValQLambda : Function1<GHDeviceProperty, Any?> {
    /**
     * This encodes exactly as EncodeGHGetDeviceRealPropertiesValPLambda does, through the same
     * JsonUtil call.
     */
    override fun invoke(subModel: GHDeviceProperty): Any? {
        return JsonUtil.encodeGHDeviceProperty(subModel)
    }
}
