/*
 * Serializable pair of an optional key id and a String value, both nullable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHPanelKey(
    var keyId: String? = null,
    var value: String? = null
) : Serializable {

    /**
     * Example: keyId "k" and value "1" give [ Class: GHPanelKey, a tab, then keyId:k;value:1; ].
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHPanelKey")
            .append("\t")
            .append("keyId:$keyId").append(";")
            .append("value:$value").append(";")
            .append(" ]").toString()
    }
}
