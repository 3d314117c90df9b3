/*
 * Holds an optional array of nullable GHGatewayStatus entries, so both the array and each of its
 * slots may be null, and toString appends the array after the class label.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetGatewayStatusQ (
    var gatewayStatus: Array<GHGatewayStatus?>? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetGatewayStatusQ\t")
        .append("gatewayStatus:"+gatewayStatus+";")
        .append(" ]")
        .toString()
    }

}
