/*
 * Holds an optional array of address strings; its only field defaults to null, so the class can be
 * built with no arguments and filled in later.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetPhysicalDevicesP (
    var address: Array<String>? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetPhysicalDevicesP\t")
        .append("address:"+address+";")
        .append(" ]")
        .toString()
    }

}
