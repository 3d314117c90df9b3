/*
 * Wraps a single nullable appKey in a Serializable class whose toString renders it as [ Class:
 * GHYSConfig, a tab, appKey:value; ].
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class GHYSConfig(
    var appKey: String? = null,
) : Serializable {

    override fun toString(): String {
        var contentStringBuffer: StringBuffer = StringBuffer()
        contentStringBuffer.append("[ Class: GHYSConfig").append("\t").append("appKey:" + appKey).append(";")
        contentStringBuffer.append(" ]")
        return contentStringBuffer.toString()
    }
}
