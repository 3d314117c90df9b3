package com.telnevio.aihomelib.model

import java.io.Serializable
import unnamed.DataModel

/**
 * mobilePhone and type have no defaults, so no no-argument constructor is generated.
 */
@DataModel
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
