/*
 * Serializable bundle for one log entry: user id, app name and version, log type, level, platform
 * and text content, all nullable; toString lists every field in declaration order.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

open class LogUploadPkg(
        var uid: String? = null,
        var appName: String? = null,
        var appVersion: String? = null,
        var logType: LogType? = null,
        var content: String? = null,
        var level: LogLevel? = null,
        var appType: LogAppType? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ").append("LogUploadPkg").append("\t")
        sb.append("uid:").append(this.uid + ";")
        sb.append("appName:").append(this.appName + ";")
        sb.append("appVersion:").append(this.appVersion + ";")
        // Enum fields print by constant name, e.g. WebApi; a null field prints as null.
        sb.append("logType:").append(this.logType.toString() + ";")
        sb.append("content:").append(this.content + ";")
        sb.append("level:").append(this.level.toString() + ";")
        sb.append("appType:").append(this.appType.toString() + ";")
        sb.append(" ]")
        return sb.toString()
    }
}
