/*
 * Request parameter listing the devices whose status is wanted, as a nullable array of address
 * strings that its comment calls MACs.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 获取设备状态入参包
 */
@Keep
open class GHGetDeviceStatusP(
    /**
     * 需要获取状态设备的mac列表
     */
    var address: Array<String>? = null
):Serializable {
    override fun toString(): String {
        // The address array prints by reference, not element by element.
        return StringBuffer()
                .append("[ Class: GHGetDeviceStatusP").append("\t")
                .append("address:" + address).append(";")
                .append(" ]")
                .toString()
    }
}
