/*
 * Serializable linkage record with an id, reactor id, name, type, status, action array and
 * condition, all nullable. It implements GHLinkageInterface by exposing itself.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.service.impl.GHLinkageInterface

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHLinkage(
    var id: String? = null,
    var reactorId: String? = null,
    var name: String? = null,
    var type: GHLinkageType? = null,
    var status: GHLinkageStatus? = null,
    var actions: Array<GHAction>? = null,
    var condition: GHCondition? = null
) : GHLinkageInterface, Serializable {

    /**
     * Set at construction to this same object, so code using the interface gets the linkage
     * itself.
     */
    override val gHLinkage: GHLinkage = this

    /**
     * actions is an Array, so the template prints the array's JVM identity text, not its elements.
     * condition and the enums use their own toString.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHLinkage")
            .append("\t")
            .append("id:$id").append(";")
            .append("reactorId:$reactorId").append(";")
            .append("name:$name").append(";")
            .append("type:$type").append(";")
            .append("status:$status").append(";")
            .append("actions:$actions").append(";")
            .append("condition:$condition").append(";")
            .append(" ]").toString()
    }
}
