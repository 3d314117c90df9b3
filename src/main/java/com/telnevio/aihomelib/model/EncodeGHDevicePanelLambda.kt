/*
 * Wraps JsonUtil.encodeGHPanelKey in a singleton Function1, so it can be passed wherever an
 * element-encoding function value is expected.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

// Item encoder used by encodeGHDevicePanel
internal object EncodeGHDevicePanelLambda : Function1<GHPanelKey, Any?> {
    /**
     * Returns the encoder's output unchanged.
     */
    override fun invoke(subModel: GHPanelKey): Any? {
        return JsonUtil.encodeGHPanelKey(subModel)
    }
}
