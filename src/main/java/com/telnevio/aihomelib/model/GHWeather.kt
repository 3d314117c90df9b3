/*
 * Keeps a weather reading's location, pm25, temperature, cond and quality as nullable strings, and
 * its wind and aqi as nullable Ints, with a toString that lists them all.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class GHWeather (

    var location: String? = null
    ,var pm25: String? = null
    ,var temperature: String? = null
    ,var cond: String? = null
    ,var wind: Int? = null
    ,var quality: String? = null
    ,var aqi: Int? = null
): Serializable {

    override fun toString(): String {
        var contentStringBuffer: StringBuffer = StringBuffer()
        // Prints seven name:value; pairs in constructor order. For example, wind 3 alone gives
        // wind:3 and null for the other six.
        contentStringBuffer.append("[ Class: GHWeather").append("\t").append("location:" + location).append(";").append("pm25:" + pm25).append(";").append("temperature:" + temperature).append(";").append("cond:" + cond).append(";").append("wind:" + wind).append(";").append("quality:" + quality).append(";").append("aqi:" + aqi).append(";")
        contentStringBuffer.append(" ]")
        return contentStringBuffer.toString()
    }
}
