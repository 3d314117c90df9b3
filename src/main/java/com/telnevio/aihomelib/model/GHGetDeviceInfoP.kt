/*
 * Request parameter for fetching device details, keyed by one nullable id string that its comment
 * calls the device MAC address.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 获取设备详情入参包
 */
@Keep
open class GHGetDeviceInfoP(
    /**
     * 设备mac地址
     */
    var id: String? = null
):Serializable {
    override fun toString(): String {
        // An unset id gives id:null; in the output.
        return StringBuffer()
                .append("[ Class: GHGetDeviceInfoP").append("\t")
                .append("id:" + id).append(";")
                .append(" ]")
                .toString()
    }
}
