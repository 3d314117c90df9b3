/*
 * Holds one optional city string; toString builds its text with a StringBuffer, so an unset city
 * renders as city:null;.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetWeatherP (
    var city: String? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetWeatherP\t")
        .append("city:"+city+";")
        .append(" ]")
        .toString()
    }

}
