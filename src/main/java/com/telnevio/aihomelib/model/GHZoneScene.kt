/*
 * Serializable pairing of a zone name with an array of its GHScene entries; toString prints both
 * after a class tag.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

/**
 * 分区和场景的实体类
 */
open class GHZoneScene(
        var zoneName: String? = null, //分区名称
        var sceneDtoList: Array<GHScene>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ").append("GHZoneScene").append("\t")
        sb.append("zoneName:").append(this.zoneName + ";")
        // Array.toString gives the array's type and identity hash, not the scenes inside; a null
        // array prints null.
        sb.append("sceneDtoList:").append(this.sceneDtoList.toString() + ";")
        sb.append(" ]")
        return sb.toString()
    }
}
