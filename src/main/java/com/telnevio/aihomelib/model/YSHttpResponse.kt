/*
 * Serializable holder for a response's data, code and msg, each a nullable String;
 * decodeYSHttpResponse fills all three through JsonUtil.getString, and the encoder writes back
 * only the non-null ones.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class YSHttpResponse(
    var data: String? = null,
    var code: String? = null,
    var msg: String? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: YSHttpResponse")
            .append("\t")
            .append("data:" + data)
            .append(";")
            .append("code:" + code)
            .append(";")
            .append("msg:" + msg)
            .append(";")
            .append(" ]")
            .toString()
    }
}
