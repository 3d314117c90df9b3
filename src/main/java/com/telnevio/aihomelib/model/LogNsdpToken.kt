/*
 * Serializable token record holding the token string, its expiry time and an optional
 * LogNsdpExtend, printed by toString after a class tag.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class LogNsdpToken(
        var token: String? = null,
        var expireTime: Long? = null,
        var extend: LogNsdpExtend? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ").append("LogNsdpToken").append("\t")
        sb.append("token:").append(this.token + ";")
        sb.append("expireTime:").append(this.expireTime.toString() + ";")
        // The nested extend prints through its own toString, or as null when absent.
        sb.append("extend:").append(this.extend.toString() + ";")
        sb.append(" ]")
        return sb.toString()
    }
}
