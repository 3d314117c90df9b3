/*
 * Serializable pair of an optional zone name and floor, with the floor held as a String.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHModifyZoneInfoP(
    var name: String? = null,
    var floor: String? = null
) : Serializable {

    /**
     * Prints both fields in order, and a null field prints as null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHModifyZoneInfoP")
            .append("\t")
            .append("name:$name").append(";")
            .append("floor:$floor").append(";")
            .append(" ]").toString()
    }
}
