/*
 * Wraps JsonUtil.encodeGHDeviceProperty in a singleton Function1, so it can be passed wherever an
 * element-encoding function value is expected.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

// Item encoder used by encodeGHGetDeviceRealPropertiesValP
internal object EncodeGHGetDeviceRealPropertiesValPLambda : Function1<GHDeviceProperty, Any?> {
    /**
     * This encodes exactly as EncodeGHDevicePropertyListLambda does, through the same JsonUtil
     * call.
     */
    override fun invoke(subModel: GHDeviceProperty): Any? {
        return JsonUtil.encodeGHDeviceProperty(subModel)
    }
}
