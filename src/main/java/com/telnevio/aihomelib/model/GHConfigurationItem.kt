/*
 * A configuration entry: an identifier, a description and an untyped value.
 */
package com.telnevio.aihomelib.model

open class GHConfigurationItem(
    var identifier: String? = null,
    var desc: GHDescMessage? = null,
    var type: Any? = null
) : java.io.Serializable
