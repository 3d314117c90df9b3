/*
 * Serializable login input: a required login name and password, plus an optional area code.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHLoginP(
    var loginName: String,
    var mobileArea: String? = null,
    var password: String
) : Serializable {

    /**
     * The password value appears in the output as plain text, and a null mobileArea prints as
     * null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHLoginP")
            .append("\t")
            .append("loginName:$loginName").append(";")
            .append("mobileArea:$mobileArea").append(";")
            .append("password:$password").append(";")
            .append(" ]").toString()
    }
}
