/*
 * A batch of device control entries; the array may be null.
 */
package com.telnevio.aihomelib.model

open class GHControlDevicesP(
    var devices: Array<GHDeviceControl>? = null
) : java.io.Serializable
