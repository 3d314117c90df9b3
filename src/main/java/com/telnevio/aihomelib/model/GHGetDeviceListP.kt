/*
 * Request parameters for listing devices. zoneId and sn pick the room and the device, and
 * isAttention is a GHBoolEnum flag for whether gateway data is sent down. All three are nullable
 * and default to null, so any subset can be set.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 获取设备列表入参包
 */
@Keep
open class GHGetDeviceListP(
    /**
     * 所属房间Id
     */
    var zoneId: String? = null,
    /**
     * 设备sn
     */
    var sn: String? = null,
    /**
     * 是否下发网关数据
     */
    var isAttention: GHBoolEnum? = null
):Serializable {
    override fun toString(): String {
        // Fields print in the order they are declared: zoneId, then sn, then isAttention.
        return StringBuffer()
                .append("[ Class: GHGetDeviceListP").append("\t")
                .append("zoneId:" + zoneId).append(";")
                .append("sn:" + sn).append(";")
                .append("isAttention:" + isAttention).append(";")
                .append(" ]")
                .toString()
    }
}
