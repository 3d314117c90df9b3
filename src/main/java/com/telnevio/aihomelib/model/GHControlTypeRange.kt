/*
 * A range whose min and max are kept as nullable strings.
 */
package com.telnevio.aihomelib.model

open class GHControlTypeRange(
    var min: String? = null,
    var max: String? = null
) : java.io.Serializable
