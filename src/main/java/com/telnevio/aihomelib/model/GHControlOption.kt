/*
 * A control option: a string value paired with its description.
 */
package com.telnevio.aihomelib.model

open class GHControlOption(
    var value: String? = null,
    var desc: GHDescriptionItem? = null
) : java.io.Serializable
