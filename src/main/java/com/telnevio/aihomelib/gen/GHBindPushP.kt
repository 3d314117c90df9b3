/*
 * Serializable holder for device details: an id, brand, client OS, system version and Android
 * level, all nullable, with a toString that prints every field.
 */
package com.telnevio.aihomelib.gen

import java.io.Serializable
import unnamed.ClientOs

open class GHBindPushP internal constructor(
    val aliDeviceId: String?,
    val brand: String?,
    val os: ClientOs?,
    val sysVersion: String?,
    val androidSys: Int?
) : Serializable {
    /**
     * Null fields print as the text null, and each field ends with a semicolon inside the
     * brackets.
     */
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHBindPushP").append("\t")
            .append("aliDeviceId:$aliDeviceId").append(";")
            .append("brand:$brand").append(";")
            .append("os:$os").append(";")
            .append("sysVersion:$sysVersion").append(";")
            .append("androidSys:$androidSys").append(";")
            .append(" ]").toString()
    }
}
