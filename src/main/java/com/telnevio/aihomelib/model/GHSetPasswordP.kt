/*
 * Serializable parameter holding a password and its confirmation; nothing here checks that the two
 * match.
 */
package com.telnevio.aihomelib.model

open class GHSetPasswordP(
    /**
     * 密码。
     */
    var password: String? = null,
    /**
     * 确认密码。
     */
    var confirmPassword: String? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHSetPasswordP").append("\t")
                .append("password:" + password).append(";")
                .append("confirmPassword:" + confirmPassword).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
