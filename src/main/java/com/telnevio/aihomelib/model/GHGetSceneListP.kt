/*
 * Holds an optional GHBoolEnum isAttention and an optional zoneId string, and toString prints both
 * in declaration order, giving isAttention:null;zoneId:null; when neither is set.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetSceneListP (
    var isAttention: GHBoolEnum? =null,
    var zoneId: String? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetSceneListP\t")
        .append("isAttention:"+isAttention+";")
        .append("zoneId:"+zoneId+";")
        .append(" ]")
        .toString()
    }

}
