/*
 * Holds paging and sorting parameters for a list request: page, size, a sort key and an order
 * string. Each is nullable, so an unset parameter stays null instead of taking a default value.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHSaasListRequest(
    var page: Int? = null,
    var size: Int? = null,
    var sort: String? = null,
    var order: String? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSaasListRequest").append("\t")
            .append("page:").append(page).append(";")
            .append("size:").append(size).append(";")
            .append("sort:").append(sort).append(";")
            .append("order:").append(order).append(";")
            .append(" ]")
            .toString()
    }
}
