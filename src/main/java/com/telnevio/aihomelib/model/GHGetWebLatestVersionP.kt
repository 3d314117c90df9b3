/*
 * Holds an optional Int appVersionCode and an optional ClientOs os; both default to null so
 * callers may set either one alone, and toString prints appVersionCode before os.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import unnamed.ClientOs
import androidx.annotation.Keep

@Keep
open class GHGetWebLatestVersionP (
    var appVersionCode: Int? =null,
    var os: ClientOs? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetWebLatestVersionP\t")
        .append("appVersionCode:"+appVersionCode+";")
        .append("os:"+os+";")
        .append(" ]")
        .toString()
    }

}
