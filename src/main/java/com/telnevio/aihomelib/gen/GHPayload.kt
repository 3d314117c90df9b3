/*
 * Serializable payload that pairs a PayloadType with an untyped detail and an optional time, all
 * defaulting to null.
 */
package com.telnevio.aihomelib.gen

import java.io.Serializable
import unnamed.PayloadType

open class GHPayload internal constructor(
    val type: PayloadType? = null,
    val detail: Any? = null,
    private val time: Long? = null
) : Serializable {
    /**
     * time is private, so toString is the only place here that shows it.
     */
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHPayload").append("\t")
            .append("type:$type").append(";")
            .append("detail:$detail").append(";")
            .append("time:$time").append(";")
            .append(" ]").toString()
    }
}
