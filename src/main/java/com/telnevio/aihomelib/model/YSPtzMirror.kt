/*
 * Serializable PTZ mirror request made of a token, device serial, channel number and a
 * YSMirrorCommand, all nullable; in JSON the command is written as its integer code 0 to 2, not
 * its name, and is read back the same way.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class YSPtzMirror(
    var accessToken: String? = null,
    var deviceSerial: String? = null,
    var channelNo: Int? = null,
    var command: YSMirrorCommand? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: YSPtzMirror")
            .append("\t")
            .append("accessToken:" + accessToken)
            .append(";")
            .append("deviceSerial:" + deviceSerial)
            .append(";")
            .append("channelNo:" + channelNo)
            .append(";")
            .append("command:" + command)
            .append(";")
            .append(" ]")
            .toString()
    }
}
