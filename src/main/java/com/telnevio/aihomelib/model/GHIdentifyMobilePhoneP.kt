/*
 * Serializable holder for a required phone number and SMS code plus an optional area code, marked
 * @Keep so code shrinkers keep the class.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHIdentifyMobilePhoneP(
    var mobilePhone: String,
    var mobileArea: String? = null,
    var smsCode: String
) : Serializable {

    /**
     * All three fields appear in the output, smsCode included, and a null mobileArea prints as the
     * text null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHIdentifyMobilePhoneP")
            .append("\t")
            .append("mobilePhone:$mobilePhone").append(";")
            .append("mobileArea:$mobileArea").append(";")
            .append("smsCode:$smsCode").append(";")
            .append(" ]").toString()
    }
}
