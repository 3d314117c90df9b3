package com.telnevio.aihomelib.model

/**
 * How often the screens poll device status and device properties, in seconds.
 */
open class GHBasic(
    var deviceStatusFetchInterval: Int? = null,
    var deviceIdentifierFetchInterval: Int? = null
) : java.io.Serializable
