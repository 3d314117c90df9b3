/*
 * Response that holds the property definitions as a nullable array of GHDevicePropertyItem. It is
 * Java-serializable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 获取设备属性出参包
 */
@Keep
open class GHGetDevicePropertiesQ(
    /**
     * 属性列表
     */
    var properties: Array<GHDevicePropertyItem>? = null
):Serializable {
    override fun toString(): String {
        // The array is joined by reference, so the text shows its JVM identity string, not the
        // items inside it.
        return StringBuffer()
                .append("[ Class: GHGetDevicePropertiesQ").append("\t")
                .append("properties:" + properties).append(";")
                .append(" ]")
                .toString()
    }
}
