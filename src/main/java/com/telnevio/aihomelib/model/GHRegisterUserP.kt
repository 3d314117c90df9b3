/*
 * Carries the inputs for registering a user: a mobile phone number, its area, an SMS code and a
 * password. Each is a nullable string on a serializable object.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHRegisterUserP(
    var mobilePhone: String? = null,
    var mobileArea: String? = null,
    var smsCode: String? = null,
    var password: String? = null
) :
    Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHRegisterUserP").append("\t")
            .append("mobilePhone:").append(mobilePhone).append(";")
            .append("mobileArea:").append(mobileArea).append(";")
            .append("smsCode:").append(smsCode).append(";")
            .append("password:").append(password).append(";")
            .append(" ]")
            .toString()
    }
}
