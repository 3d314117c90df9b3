/*
 * Holds one optional loginName string in a Serializable, @Keep class, and toString wraps it as "[
 * Class: GHGetUserInfoP\tloginName:...; ]".
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetUserInfoP (
    var loginName: String? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetUserInfoP\t")
        .append("loginName:"+loginName+";")
        .append(" ]")
        .toString()
    }

}
