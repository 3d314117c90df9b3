/*
 * Serializable wrapper for one nullable GHBoolEnum flag, which Ys.kt reads from and writes to the
 * snake_case JSON key ptz_close_scene.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class YSDeviceExtraCapacity(
    var ptzCloseScene: GHBoolEnum? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: YSDeviceExtraCapacity")
            .append("\t")
            .append("ptzCloseScene:" + ptzCloseScene)
            .append(";")
            .append(" ]")
            .toString()
    }
}
