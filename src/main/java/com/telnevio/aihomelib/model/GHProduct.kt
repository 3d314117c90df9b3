/*
 * Describes a product as a nullable, mutable record that is Java-serializable and kept by @Keep
 * from code shrinking. It carries identity fields, an integer protocol number, a child count, a
 * visibility flag, and arrays of configuration items, properties and services; GHProductResult
 * wraps an array of these.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHProduct(
    var id: String? = null,
    var diver: String? = null,
    var productId: String? = null,
    var name: String? = null,
    var protocol_: Int? = null,
    var childrenCount: Int? = null,
    var userVisible: Boolean? = null,
    var configurationItems: Array<GHConfigurationItem>? = null,
    var properties: Array<GHProperty>? = null,
    var services: Array<GHService>? = null
) : Serializable {

    /**
     * Array fields go through append(Any), so they print in the JVM's type-and-hash form, not as
     * their elements; a null field prints as null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHProduct").append("\t")
            .append("id:").append(id).append(";")
            .append("diver:").append(diver).append(";")
            .append("productId:").append(productId).append(";")
            .append("name:").append(name).append(";")
            .append("protocol_:").append(protocol_).append(";")
            .append("childrenCount:").append(childrenCount).append(";")
            .append("userVisible:").append(userVisible).append(";")
            .append("configurationItems:").append(configurationItems).append(";")
            .append("properties:").append(properties).append(";")
            .append("services:").append(services).append(";")
            .append(" ]")
            .toString()
    }
}
