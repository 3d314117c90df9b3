/*
 * Holds an optional ClientOs value, os, in a Serializable, @Keep class, and because toString uses
 * string concatenation, an unset os shows as os:null;.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import unnamed.ClientOs
import androidx.annotation.Keep

@Keep
open class GHGetLatestVersionP (
    var os: ClientOs? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetLatestVersionP\t")
        .append("os:"+os+";")
        .append(" ]")
        .toString()
    }

}
