/*
 * Serializable record of one permission zone: its id, display name and a GHBoolEnum enable flag,
 * all nullable, with toString listing each field after a class tag.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

/**
 * 权限分区实体类
 */
open class GHZonePermission(
        var zoneId: String? = null, //分区id
        var zoneName: String? = null, //分区名称
        var enable: GHBoolEnum? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ").append("GHZonePermission").append("\t")
        sb.append("zoneId:").append(this.zoneId + ";")
        sb.append("zoneName:").append(this.zoneName + ";")
        // A null enable flag prints as the text null.
        sb.append("enable:").append(this.enable.toString() + ";")
        sb.append(" ]")
        return sb.toString()
    }
}
