/*
 * Holds one physical device's product id, address and template item as a mutable,
 * Java-serializable record whose fields all default to null.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHPhysicalDevice(
    var productId: String? = null,
    var address: String? = null,
    var template: GHTemplateItem? = null
) :
    Serializable {

    /**
     * A null field prints as the text null rather than failing.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHPhysicalDevice").append("\t")
            .append("productId:").append(productId).append(";")
            .append("address:").append(address).append(";")
            .append("template:").append(template).append(";")
            .append(" ]")
            .toString()
    }
}
