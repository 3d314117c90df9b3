/*
 * Serializable wrapper for an optional whitelist status flag, printed by toString as true, false
 * or null.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class LogNsdpExtend(
        var whitelistStatus: Boolean? = null
) : Serializable {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ").append("LogNsdpExtend").append("\t")
        sb.append("whitelistStatus:").append(this.whitelistStatus.toString() + ";")
        sb.append(" ]")
        return sb.toString()
    }
}
