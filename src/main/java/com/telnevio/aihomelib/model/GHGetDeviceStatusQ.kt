/*
 * Response that carries device statuses as a nullable array of GHDeviceStatusPkg. It is
 * Java-serializable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 获取设备状态出参包
 */
@Keep
open class GHGetDeviceStatusQ(
    /**
     * 设备状态列表
     */
    var deviceStatus: Array<GHDeviceStatusPkg>? = null
):Serializable {
    override fun toString(): String {
        // Concatenating the array shows its JVM identity string instead of the status entries.
        return StringBuffer()
                .append("[ Class: GHGetDeviceStatusQ").append("\t")
                .append("deviceStatus:" + deviceStatus).append(";")
                .append(" ]")
                .toString()
    }
}
