/*
 * Sorts a device array in place by zone id, then encoded type, then id. At each level null values
 * go after set ones, because false sorts before true.
 */
package com.telnevio.aihomelib.manager

import com.telnevio.aihomelib.model.GHDevice
import com.telnevio.aihomelib.model.encodeGHDeviceType
import com.telnevio.aihomelib.utils.JsonUtil

fun Array<GHDevice>.sortDevice() =
    sortWith(
        compareBy(
            { it.zoneId == null },
            { it.zoneId },
            { JsonUtil.encodeGHDeviceType(it.type) == null },
            { JsonUtil.encodeGHDeviceType(it.type) },
            { it.id == null },
            { it.id }
        )
    )
