/*
 * Holds an address, identifier and String value, all nullable; GHDevicePropertyList wraps an array
 * of these, and toString prints null fields as the text null.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDeviceProperty(
    var address: String? = null,
    var identifier: String? = null,
    var value: String? = null
): Serializable {

    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDeviceProperty")
                .append("\t")
        .append("address:$address").append(";")
            .append("identifier:$identifier").append(";")
            .append("value:$value").append(";")
        .append(" ]")
        return sb.toString()
    }
}
