/*
 * Serializable wrapper around one nullable id string, whose toString labels it id rather than
 * otherId.
 */
package com.telnevio.aihomelib.gen

import java.io.Serializable

open class GHOtherId internal constructor(
    val otherId: String?
) : Serializable {
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHOtherId").append("\t")
            .append("id:$otherId").append(";")
            .append(" ]").toString()
    }
}
