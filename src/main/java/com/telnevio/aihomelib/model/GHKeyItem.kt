/*
 * Serializable pair of an optional key id and an Int learned flag, both nullable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHKeyItem(
    var keyId: String? = null,
    var isLearned: Int? = null
) : Serializable {

    /**
     * Example: keyId "k1" and isLearned 1 give [ Class: GHKeyItem, a tab, then
     * keyId:k1;isLearned:1; ].
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHKeyItem")
            .append("\t")
            .append("keyId:$keyId").append(";")
            .append("isLearned:$isLearned").append(";")
            .append(" ]").toString()
    }
}
