/*
 * Serializable holder for user identity data: a required phone number and certificate number, plus
 * an optional token, name and certificate type.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHIdentifyUserP(
    var mobilePhone: String,
    var token: String? = null,
    var name: String? = null,
    var certificateNumber: String,
    var certificateType: GHCertificateType? = null
) : Serializable {

    /**
     * Fields print in declaration order, each as name:value followed by a semicolon.
     * certificateType uses its own toString, and any null optional field prints as null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHIdentifyUserP")
            .append("\t")
            .append("mobilePhone:$mobilePhone").append(";")
            .append("token:$token").append(";")
            .append("name:$name").append(";")
            .append("certificateNumber:$certificateNumber").append(";")
            .append("certificateType:$certificateType").append(";")
            .append(" ]").toString()
    }
}
