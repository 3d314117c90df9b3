/*
 * Serializable result that pairs an optional token record with optional user info.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHLoginResult(
    var tokenInfo: GHToken? = null,
    var userInfo: GHUserInfo? = null
) : Serializable {

    /**
     * Nested objects print through their own toString, and absent ones print as null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHLoginResult")
            .append("\t")
            .append("tokenInfo:$tokenInfo").append(";")
            .append("userInfo:$userInfo").append(";")
            .append(" ]").toString()
    }
}
