/*
 * Response that returns the live values as a nullable GHDeviceProperty array. This is the same
 * element type the matching request sends.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 获取设备多个属性实时值出参包
 */
@Keep
open class GHGetDeviceRealPropertiesValQ(
    /**
     * 设备属性
     */
    var deviceProperty: Array<GHDeviceProperty>? = null
):Serializable {
    override fun toString(): String {
        // The array shows as its JVM identity string, or as null when unset.
        return StringBuffer()
                .append("[ Class: GHGetDeviceRealPropertiesValQ").append("\t")
                .append("deviceProperty:" + deviceProperty).append(";")
                .append(" ]")
                .toString()
    }
}
