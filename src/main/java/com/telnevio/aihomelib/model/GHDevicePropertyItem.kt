/*
 * Defines one property by identifier, with a GHDescriptionItem description, a GHDataType giving
 * kind, default, options and range, and a GHAccessMode, all nullable. toString nests the desc and
 * type toString output.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDevicePropertyItem(
    var identifier: String? = null,
    var desc: GHDescriptionItem? = null,
    var type: GHDataType? = null,
    var accessMode: GHAccessMode? = null
): Serializable {

    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDevicePropertyItem")
            .append("\t")
            .append("identifier:$identifier").append(";")
            .append("desc:$desc").append(";")
            .append("type:$type").append(";")
            .append("accessMode:$accessMode").append(";")
            .append(" ]")
        return sb.toString()
    }
}
