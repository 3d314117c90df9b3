/*
 * Serializable login parameters of ip, port and secret, all nullable; toString prints each one
 * after a class tag, separated by semicolons.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class LogNsdpLoginP(
        var ip: String? = null,
        var port: Int? = null,
        var secret: String? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ").append("LogNsdpLoginP").append("\t")
        sb.append("ip:").append(this.ip + ";")
        // A null port prints as the text null.
        sb.append("port:").append(this.port.toString() + ";")
        sb.append("secret:").append(this.secret + ";")
        sb.append(" ]")
        return sb.toString()
    }

}
