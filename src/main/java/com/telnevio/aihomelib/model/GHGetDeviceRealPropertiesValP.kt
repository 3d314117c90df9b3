/*
 * Request parameter that asks for the live values of several properties at once. They are passed
 * as a nullable array of GHDeviceProperty.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 获取设备多个属性实时值入参包
 */
@Keep
open class GHGetDeviceRealPropertiesValP(
    /**
     * 设备属性列表
     */
    var properties: Array<GHDeviceProperty>? = null
):Serializable {
    override fun toString(): String {
        // This prints the array's JVM identity text, or null when unset, rather than its elements.
        return StringBuffer()
                .append("[ Class: GHGetDeviceRealPropertiesValP").append("\t")
                .append("properties:" + properties).append(";")
                .append(" ]")
                .toString()
    }
}
