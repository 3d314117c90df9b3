/*
 * Request parameter for fetching a device's property definitions, selected by a nullable
 * productKey. It is Java-serializable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 获取设备属性入参包
 */
@Keep
open class GHGetDevicePropertiesP(
    /**
     * 设备ProductKey
     */
    var productKey: String? = null
):Serializable {
    override fun toString(): String {
        // An unset key prints as productKey:null;.
        return StringBuffer()
                .append("[ Class: GHGetDevicePropertiesP").append("\t")
                .append("productKey:" + productKey).append(";")
                .append(" ]")
                .toString()
    }
}
