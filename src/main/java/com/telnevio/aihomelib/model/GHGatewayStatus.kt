/*
 * Reports a gateway's state: its sn, an Int status whose comment maps 1 to online and 0 to
 * offline, and two Long timestamps. Every field is nullable, so a missing value stays null rather
 * than becoming 0.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 网关状态
 */
@Keep
open class GHGatewayStatus(
    /**
     * 网关sn
     */
    var sn: String? = null,
    /**
     * 1-在线 0-离线
     */
    var status: Int? = null,
    /**
     * 网关首次激活时间
     */
    var activeTime: Long? = null,
    /**
     * 网关最近上线时间
     */
    var lastOnlineTime: Long? = null
): Serializable {

    override fun toString(): String {
        // Both timestamps print as plain Long numbers with no date formatting applied.
        return StringBuffer()
                .append("[ Class: GHGatewayStatus").append("\t")
                .append("sn:" + sn).append(";")
                .append("status:" + status).append(";")
                .append("activeTime:" + activeTime).append(";")
                .append("lastOnlineTime:" + lastOnlineTime).append(";")
                .append(" ]")
                .toString()
    }
}
