/*
 * Serializable message record holding an id, content, payload, title, creation time and a Notify
 * or Remind type, all nullable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHMessage(
    var id: String? = null,
    var content: String? = null,
    var payload: String? = null,
    var title: String? = null,
    var createtime: Long? = null,
    var type: GHMessageType? = null
) : Serializable {

    /**
     * createtime is a boxed Long and prints as its raw number. type prints as its enum name, for
     * example type:Remind, and null fields print as null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHMessage")
            .append("\t")
            .append("id:$id").append(";")
            .append("content:$content").append(";")
            .append("payload:$payload").append(";")
            .append("title:$title").append(";")
            .append("createtime:$createtime").append(";")
            .append("type:$type").append(";")
            .append(" ]").toString()
    }
}
