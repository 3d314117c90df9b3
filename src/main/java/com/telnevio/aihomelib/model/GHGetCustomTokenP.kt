/*
 * Request parameter for obtaining a platform authorization code. It holds one nullable
 * GHCustomPlatform that names the vendor and is Java-serializable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

/**
 * 获取平台授权码
 */
@Keep
open class GHGetCustomTokenP(
    /**
     * 具体厂商标识
     */
    var customPlatform: GHCustomPlatform? = null
):Serializable {

    override fun toString(): String {
        // When no platform is set, this prints customPlatform:null; inside the brackets.
        return StringBuffer()
                .append("[ Class: GHGetCustomTokenP").append("\t")
                .append("customPlatform:" + customPlatform).append(";")
                .append(" ]")
                .toString()
    }
}
