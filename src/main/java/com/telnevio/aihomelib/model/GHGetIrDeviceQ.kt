/*
 * Carries three optional strings (id, address and name) in a Serializable, @Keep class, and
 * toString lists them in declaration order, each as name:value; with null printed as null.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetIrDeviceQ (
    var id: String? =null,
    var address: String? =null,
    var name: String? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetIrDeviceQ\t")
        .append("id:"+id+";")
        .append("address:"+address+";")
        .append("name:"+name+";")
        .append(" ]")
        .toString()
    }

}
