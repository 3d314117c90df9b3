/*
 * Describes one product property by identifier, description, type and access mode, all nullable on
 * a serializable object.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHProperty(
    var identifier: String? = null,
    var desc: GHDescMessage? = null,
    var type: Any? = null,
    var accessMode: GHAccessMode? = null
) :
    Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHProperty").append("\t")
            .append("identifier:").append(identifier).append(";")
            .append("desc:").append(desc).append(";")
            .append("type:").append(type).append(";")
            .append("accessMode:").append(accessMode).append(";")
            .append(" ]")
            .toString()
    }
}
