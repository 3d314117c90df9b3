/*
 * Request parameters for resetting a password after the user has been verified. The phone and the
 * new password are required non-null strings. The area code and the token are optional and default
 * to null. It is Java-serializable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 忘记密码。认证通过后，修改用户密码
 */
@Keep
open class GHForgetPasswordP(
    /**
     * 手机号
     */
    var mobilePhone:String,
    /**
     * 手机区号
     */
    var mobileArea: String? = null,
    /**
     * 密码
     */
    var password:String,
    /**
     * 认证Token
     */
    var token: String? = null
):Serializable {
    override fun toString(): String {
        // A new buffer is built on each call. Optional fields that were never set appear as null,
        // for example mobileArea:null;.
        return StringBuffer()
                .append("[ Class: GHForgetPasswordP").append("\t")
                .append("mobilePhone:" + mobilePhone).append(";")
                .append("mobileArea:" + mobileArea).append(";")
                .append("password:" + password).append(";")
                .append("token:" + token).append(";")
                .append(" ]")
                .toString()
    }
}
