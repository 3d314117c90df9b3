/*
 * Holds the data type of a control value: its GHOPSControlType kind, edit mode, Int default,
 * option array and range, each nullable. The class is open and Serializable and overrides only
 * toString.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/* dataType 数据类型与取值范围 */
@Keep
open class GHDataType(
    var type: GHOPSControlType? = null,
    var editMode: GHControlEditMode? = null,
    var defaultValue: Int? = null,
    var options: Array<GHControlOption>? = null,
    var range: GHControlTypeRange? = null
): Serializable {
    /**
     * options prints as the array's type-and-hash text, not its elements.
     */
    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDataType")
                .append("\t")
        .append("type:$type").append(";")
            .append("editMode:$editMode").append(";")
            .append("defaultValue:$defaultValue").append(";")
            .append("options:$options").append(";")
            .append("range:$range").append(";")
        .append(" ]")
        return sb.toString()
    }
}
