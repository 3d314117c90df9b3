/*
 * Wraps one mutable, nullable sn string in a Serializable class kept by @Keep, and toString
 * renders a null sn as "sn:null;".
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetGatewayIdQ (
    var sn: String? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetGatewayIdQ\t")
        .append("sn:"+sn+";")
        .append(" ]")
        .toString()
    }

}
