/*
 * Pairs a scene id with an order number as a serializable record. Both fields are nullable, so an
 * item may lack a position.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHSceneAttentionItem(
    var id: String? = null,
    var order: Int? = null
) :
    Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSceneAttentionItem").append("\t")
            .append("id:").append(id).append(";")
            .append("order:").append(order).append(";")
            .append(" ]")
            .toString()
    }
}
