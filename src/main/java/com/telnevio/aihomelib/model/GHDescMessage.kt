/*
 * Pairs a key with a default message, both nullable; for key "a" and default "b", toString yields
 * "[ Class: GHDescMessage<tab>key:a;defaultMessage:b; ]".
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDescMessage(
    var key: String? = null,
    var defaultMessage: String? = null
): Serializable {

    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDescMessage")
            .append("\t")
            .append("key:$key").append(";")
            .append("defaultMessage:$defaultMessage").append(";")
            .append(" ]")
        return sb.toString()
    }
}
