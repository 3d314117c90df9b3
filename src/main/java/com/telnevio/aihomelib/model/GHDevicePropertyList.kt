/*
 * Wraps a nullable array of GHDeviceProperty; toString shows data as the array's type-and-hash
 * text, so the properties themselves are not printed.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDevicePropertyList(
    var data: Array<GHDeviceProperty>? = null
): Serializable {

    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDevicePropertyList")
            .append("\t")
            .append("data:$data").append(";")
            .append(" ]")
        return sb.toString()
    }
}
