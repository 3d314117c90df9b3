/*
 * Serializable SMS login input with a required phone number and SMS code and an optional area
 * code. It has the same field shape as GHIdentifyMobilePhoneP.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHLoginSmsP(
    var mobilePhone: String,
    var mobileArea: String? = null,
    var smsCode: String
) : Serializable {

    /**
     * Prints the three fields in order, with a null area code shown as null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHLoginSmsP")
            .append("\t")
            .append("mobilePhone:$mobilePhone").append(";")
            .append("mobileArea:$mobileArea").append(";")
            .append("smsCode:$smsCode").append(";")
            .append(" ]").toString()
    }
}
