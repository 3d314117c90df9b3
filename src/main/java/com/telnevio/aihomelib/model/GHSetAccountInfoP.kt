/*
 * Serializable parameter object carrying a new nickname and avatar value for an account; either
 * may be left null.
 */
package com.telnevio.aihomelib.model

open class GHSetAccountInfoP(
    /**
     * 昵称。
     */
    var nickName: String? = null,
    /**
     * 头像。
     */
    var avatar: String? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHSetAccountInfoP").append("\t")
                .append("nickName:" + nickName).append(";")
                .append("avatar:" + avatar).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
