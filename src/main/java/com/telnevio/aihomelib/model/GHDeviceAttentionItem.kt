/*
 * Pairs a device id with an Int order, both nullable; for id "d1" and order 2, toString yields "[
 * Class: GHDeviceAttentionItem<tab>id:d1;order:2; ]".
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDeviceAttentionItem(
    var id: String? = null,
    var order: Int? = null
): Serializable {

    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDeviceAttentionItem")
            .append("\t")
            .append("id:$id").append(";")
            .append("order:$order").append(";")
            .append(" ]")
        return sb.toString()
    }
}
