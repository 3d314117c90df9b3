/*
 * Serializable access credential holding a token string and its expiry and creation timestamps as
 * nullable longs.
 */
package com.telnevio.aihomelib.model

/**
 * 访问凭证
 */
open class GHToken(
    /**
     * 访问凭证。
     */
    var token: String? = null,
    /**
     * 到期时间（时间戳）。
     */
    var expireTime: Long? = null,
    /**
     * 提供时间（时间戳）。
     */
    var createTime: Long? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHToken").append("\t")
                .append("token:" + token).append(";")
                .append("expireTime:" + expireTime).append(";")
                .append("createTime:" + createTime).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
