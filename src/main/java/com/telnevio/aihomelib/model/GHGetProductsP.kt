/*
 * Holds an optional array of productIds strings, and since the class is open with a var field,
 * subclasses and callers can replace the array at any time.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHGetProductsP (
    var productIds: Array<String>? =null
): Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHGetProductsP\t")
        .append("productIds:"+productIds+";")
        .append(" ]")
        .toString()
    }

}
