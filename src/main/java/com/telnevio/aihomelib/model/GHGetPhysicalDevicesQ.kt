/*
 * Holds an optional array whose slots may each be a null GHPhysicalDevice; being Serializable
 * allows Java serialization, and @Keep keeps the class through code shrinking.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetPhysicalDevicesQ (
    var physicalDevices: Array<GHPhysicalDevice?>? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetPhysicalDevicesQ\t")
        .append("physicalDevices:"+physicalDevices+";")
        .append(" ]")
        .toString()
    }

}
