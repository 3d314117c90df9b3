/*
 * Serializable set of apartment fields (name, province, city and area). Each field is nullable, so
 * any of them may be left unset.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHModifyApartmentP(
    var name: String? = null,
    var province: String? = null,
    var city: String? = null,
    var area: String? = null
) : Serializable {

    /**
     * Example: name "A" with the rest null gives [ Class: GHModifyApartmentP, a tab, then
     * name:A;province:null;city:null;area:null; ].
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHModifyApartmentP")
            .append("\t")
            .append("name:$name").append(";")
            .append("province:$province").append(";")
            .append("city:$city").append(";")
            .append("area:$area").append(";")
            .append(" ]").toString()
    }
}
