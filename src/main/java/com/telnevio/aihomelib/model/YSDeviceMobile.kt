/*
 * Serializable request holding a token, device serial, channel number and a GHBoolEnum enable
 * flag, each nullable; Ys.kt leaves null fields out when encoding to JSON, and toString prints all
 * four, the token included.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class YSDeviceMobile(
    var accessToken: String? = null,
    var deviceSerial: String? = null,
    var channelNo: Int? = null,
    var enable: GHBoolEnum? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: YSDeviceMobile")
            .append("\t")
            .append("accessToken:" + accessToken)
            .append(";")
            .append("deviceSerial:" + deviceSerial)
            .append(";")
            .append("channelNo:" + channelNo)
            .append(";")
            .append("enable:" + enable)
            .append(";")
            .append(" ]")
            .toString()
    }
}
