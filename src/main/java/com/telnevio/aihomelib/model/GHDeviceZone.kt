/*
 * Holds the room a device belongs to as three nullable strings that default to null, so it can be
 * built empty. It is Java-serializable, @Keep stops code shrinking from removing or renaming it,
 * and it satisfies ZoneOwner by returning itself.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep
import unnamed.ZoneOwner

/**
 * 设备所属房间信息
 */
@Keep
open class GHDeviceZone(
    /**
     * 房间Id
     */
    var id: String? = null,
    /**
     * 房间名称
     */
    var name: String? = null,
    /**
     * 楼层
     */
    var floor: String? = null
):ZoneOwner, Serializable {

    /**
     * This is stored once at construction and points to this same object, so anyone reading it
     * through ZoneOwner sees later edits to id, name and floor.
     */
    override val gHDeviceZone: GHDeviceZone = this

    override fun toString(): String {
        // Each call builds a new buffer, so calls share no state. An unset field prints as the
        // text null, for example id:null;.
        return StringBuffer()
                .append("[ Class: GHDeviceZone").append("\t")
                .append("id:" + id).append(";")
                .append("name:" + name).append(";")
                .append("floor:" + floor).append(";")
                .append(" ]")
                .toString()
    }
}
