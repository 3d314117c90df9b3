/*
 * Holds a response body as three nullable strings: a code, its description and a result. The
 * result keeps its payload as raw text; this class does not parse it.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHSaasResponseBody(
    var code: String? = null,
    var desc: String? = null,
    var result: String? = null
) :
    Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSaasResponseBody").append("\t")
            .append("code:").append(code).append(";")
            .append("desc:").append(desc).append(";")
            .append("result:").append(result).append(";")
            .append(" ]")
            .toString()
    }
}
