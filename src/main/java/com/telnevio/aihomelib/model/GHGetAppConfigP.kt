/*
 * Request parameter for fetching the app configuration. It carries only the client OS, as a
 * nullable ClientOs, and is Java-serializable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep
import unnamed.ClientOs

/**
 * 获取App配置
 */
@Keep
open class GHGetAppConfigP(
    /**
     * 1-android 2-ios
     */
    var os: ClientOs? = null
):Serializable {

    override fun toString(): String {
        // os is appended through its own toString, or as null when it is unset.
        return StringBuffer()
                .append("[ Class: GHGetAppConfigP").append("\t")
                .append("os:" + os).append(";")
                .append(" ]")
                .toString()
    }
}
