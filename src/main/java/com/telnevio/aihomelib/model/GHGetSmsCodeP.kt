/*
 * Holds mobilePhone, an optional mobileArea and a GHVerifyType type. Because mobilePhone and type
 * have non-null types and no defaults, every instance must be given both, and the class has no
 * no-argument constructor.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetSmsCodeP (
    var mobilePhone: String,
    var mobileArea: String? =null,
    var type: GHVerifyType
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetSmsCodeP\t")
        .append("mobilePhone:"+mobilePhone+";")
        .append("mobileArea:"+mobileArea+";")
        .append("type:"+type+";")
        .append(" ]")
        .toString()
    }

}
