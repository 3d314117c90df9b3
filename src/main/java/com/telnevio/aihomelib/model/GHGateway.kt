/*
 * Identifies a gateway by its id and sn. Both are nullable and default to null. It is
 * Java-serializable and has a readable toString.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 网关信息
 */
@Keep
open class GHGateway(
    /**
     * 网关Id
     */
    var id: String? = null,
    /**
     * 网关sn
     */
    var sn: String? = null
):Serializable {

    override fun toString(): String {
        // With both fields unset, the result is the class tag, a tab, then id:null;sn:null; and
        // the closing bracket.
        return StringBuffer()
                .append("[ Class: GHGateway").append("\t")
                .append("id:" + id).append(";")
                .append("sn:" + sn).append(";")
                .append(" ]")
                .toString()
    }
}
