/*
 * Pairs a device address with its nullable GHDeviceStatus; for address "a1" and Online, toString
 * yields "[ Class: GHDeviceStatusPkg<tab>address:a1;status:Online; ]", since enum values print by
 * name.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDeviceStatusPkg(
    var address: String? = null,
    var status: GHDeviceStatus? = null,
): Serializable {

    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDeviceStatusPkg")
            .append("\t")
            .append("address:$address").append(";")
            .append("status:$status").append(";")
            .append(" ]")
        return sb.toString()
    }

}
