/*
 * Serializable area-code entry with an id, short English form, name, English name, tel and pinyin,
 * all nullable Strings.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

import androidx.annotation.Keep

@Keep
open class GHPhoneAreaCode(
    var id: String? = null,
    var enShort: String? = null,
    var name: String? = null,
    var en: String? = null,
    var tel: String? = null,
    var pinyin: String? = null
) : Serializable {

    /**
     * Fields print in declaration order as name:value; pairs, so a missing tel shows as tel:null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHPhoneAreaCode")
            .append("\t")
            .append("id:$id").append(";")
            .append("enShort:$enShort").append(";")
            .append("name:$name").append(";")
            .append("en:$en").append(";")
            .append("tel:$tel").append(";")
            .append("pinyin:$pinyin").append(";")
            .append(" ]").toString()
    }
}
