/*
 * Pairs an identifier with a string value; both are nullable.
 */
package com.telnevio.aihomelib.model

open class GHControlDeviceP(
    var identifier: String? = null,
    var value: String? = null
) : java.io.Serializable
