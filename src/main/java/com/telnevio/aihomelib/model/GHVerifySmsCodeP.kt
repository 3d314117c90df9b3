/*
 * Holds a mobile phone number, its area, a GHVerifyType and an SMS code as nullable properties, in
 * a Serializable class that toString can print.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class GHVerifySmsCodeP(
    var mobilePhone: String? = null,
    var mobileArea: String? = null,
    var type: GHVerifyType? = null,
    var smsCode: String? = null,
) : Serializable {

    override fun toString(): String {
        var contentStringBuffer: StringBuffer = StringBuffer()
        // Fields print in declaration order as name:value; with nulls shown as null.
        contentStringBuffer.append("[ Class: GHVerifySmsCodeP").append("\t").append("mobilePhone:" + mobilePhone).append(";").append("mobileArea:" + mobileArea).append(";").append("type:" + type).append(";").append("smsCode:" + smsCode).append(";")
        contentStringBuffer.append(" ]")
        return contentStringBuffer.toString()
    }
}
