/*
 * Serializable holder for an access token and its expiry time, both nullable; toString prints them
 * as a bracketed, class-tagged line.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

/**
 * AccessToken实体类
 */
open class GHYsAccessToken(
        var accessToken: String? = null, //accesstoken
        var expireTime: Long? = null //过期时间
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ").append("GHYsAccessToken").append("\t")
        sb.append("accessToken:").append(this.accessToken + ";")
        // A null expireTime prints as the text null rather than failing.
        sb.append("expireTime:").append(this.expireTime.toString() + ";")
        sb.append(" ]")
        return sb.toString()
    }
}
