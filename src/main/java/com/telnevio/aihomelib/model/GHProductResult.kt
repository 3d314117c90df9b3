/*
 * Wraps a nullable array of GHProduct as one serializable result; toString prints the array's
 * reference form rather than listing the products.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHProductResult(
    var products: Array<GHProduct>? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHProductResult").append("\t")
            .append("products:").append(products).append(";")
            .append(" ]")
            .toString()
    }
}
