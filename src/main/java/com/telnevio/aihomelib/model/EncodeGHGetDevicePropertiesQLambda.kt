/*
 * Wraps JsonUtil.encodeGHDevicePropertyItem in a singleton Function1, so it can be passed wherever
 * an element-encoding function value is expected.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

// Item encoder used by encodeGHGetDevicePropertiesQ
internal object EncodeGHGetDevicePropertiesQLambda : Function1<GHDevicePropertyItem, Any?> {
    /**
     * The result is Any? because it is whatever the JsonUtil encoder returns.
     */
    override fun invoke(subModel: GHDevicePropertyItem): Any? {
        return JsonUtil.encodeGHDevicePropertyItem(subModel)
    }
}
