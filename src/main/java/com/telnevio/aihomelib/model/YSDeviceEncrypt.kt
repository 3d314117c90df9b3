/*
 * Serializable holder for an access token, device serial and validate code, all nullable;
 * decodeYSDeviceEncrypt and encodeYSDeviceEncrypt in Ys.kt map it to and from JSON under the same
 * camelCase keys.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class YSDeviceEncrypt(
    var accessToken: String? = null,
    var deviceSerial: String? = null,
    var validateCode: String? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: YSDeviceEncrypt")
            .append("\t")
            .append("accessToken:" + accessToken)
            .append(";")
            .append("deviceSerial:" + deviceSerial)
            .append(";")
            .append("validateCode:" + validateCode)
            .append(";")
            .append(" ]")
            .toString()
    }
}
