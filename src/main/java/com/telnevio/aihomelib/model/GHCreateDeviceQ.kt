/*
 * Holds one device, which may be null; createDevice emits this type.
 */
package com.telnevio.aihomelib.model

open class GHCreateDeviceQ(
    var device: GHDevice? = null
) : java.io.Serializable
