/*
 * Holds a key and default message in the same shape as GHDescMessage but as a distinct type, used
 * as the desc of GHDevicePropertyItem; toString prints null fields as null.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDescriptionItem(
    var key: String? = null,
    var defaultMessage: String? = null
): Serializable {

    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDescriptionItem")
                .append("\t")
        .append("key:$key").append(";")
            .append("defaultMessage:$defaultMessage").append(";")
        .append(" ]")
        return sb.toString()
    }
}
