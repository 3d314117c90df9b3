/*
 * Serializable wrapper around a single nullable configuration object held in the yingshi field.
 */
package com.telnevio.aihomelib.model

open class GHSmartDeviceConfiguration(
    /**
     * 萤石配置。
     */
    var yingshi: GHYSConfig? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHSmartDeviceConfiguration").append("\t")
                .append("yingshi:" + yingshi).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
