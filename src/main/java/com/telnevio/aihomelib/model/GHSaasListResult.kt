/*
 * Holds one page of a list response: the elements, the total counts of elements and pages, and the
 * current page number.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHSaasListResult(
    var elements: String? = null,
    var totalElements: Int? = null,
    var totalPages: Int? = null,
    var currentPage: Int? = null
) :
    Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSaasListResult").append("\t")
            .append("elements:").append(elements).append(";")
            .append("totalElements:").append(totalElements).append(";")
            .append("totalPages:").append(totalPages).append(";")
            .append("currentPage:").append(currentPage).append(";")
            .append(" ]")
            .toString()
    }
}
