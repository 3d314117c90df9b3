/*
 * Holds an optional array of sn strings in a Serializable, @Keep class, and toString concatenates
 * that array between fixed class labels.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetGatewayStatusP (
    var sn: Array<String>? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetGatewayStatusP\t")
        .append("sn:"+sn+";")
        .append(" ]")
        .toString()
    }

}
