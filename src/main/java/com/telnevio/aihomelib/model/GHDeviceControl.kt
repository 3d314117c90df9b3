/*
 * Carries an address, identifier and String value, all nullable; the shape matches
 * GHDeviceProperty exactly, yet the two are separate Serializable types and are not
 * interchangeable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDeviceControl(
    var address: String? = null,
    var identifier: String? = null,
    var value: String? = null
): Serializable {

    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDeviceControl")
            .append("\t")
            .append("address:$address").append(";")
            .append("identifier:$identifier").append(";")
            .append("value:$value").append(";")
            .append(" ]")
        return sb.toString()
    }
}
