/*
 * Compares model objects by value. isEqual first tries ==, then for a pair of the same known model
 * type encodes both through JsonUtil and compares the encoded strings. isArrayEqual runs isEqual
 * over two arrays position by position.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object ObjectModel {
    /**
     * Two nulls are equal through the first branch; mixed or unlisted types that fail == return
     * false.
     */
    fun isEqual(o1: Any?, o2: Any?): Boolean {
        when {
            (o1 == o2) -> return true
            (o1 is GHUserInfo && o2 is GHUserInfo) -> return JsonUtil.encodeGHUserInfo(o1).toString() == JsonUtil.encodeGHUserInfo(o2).toString()
            (o1 is GHUserApartment && o2 is GHUserApartment) -> {
                // isDefault and netStatus are left out of the comparison, then restored
                val isDefaultTemp1 = o1.isDefault
                val isDefaultTemp2 = o2.isDefault
                val netStatusTemp1 = o1.netStatus
                val netStatusTemp2 = o2.netStatus
                o1.isDefault = null
                o2.isDefault = null
                o1.netStatus = null
                o2.netStatus = null
                // An apartment marked default and one not, otherwise alike, therefore compare
                // equal here.
                val result = JsonUtil.encodeGHUserApartment(o1).toString() == JsonUtil.encodeGHUserApartment(o2).toString()
                o1.isDefault = isDefaultTemp1
                o2.isDefault = isDefaultTemp2
                o1.netStatus = netStatusTemp1
                o2.netStatus = netStatusTemp2
                return result
            }
            (o1 is GHScene && o2 is GHScene) -> return JsonUtil.encodeGHScene(o1).toString() == JsonUtil.encodeGHScene(o2).toString()
            (o1 is GHDeviceZone && o2 is GHDeviceZone) -> return JsonUtil.encodeGHDeviceZone(o1).toString() == JsonUtil.encodeGHDeviceZone(o2).toString()
            (o1 is GHDevice && o2 is GHDevice) -> return JsonUtil.encodeGHDevice(o1).toString() == JsonUtil.encodeGHDevice(o2).toString()
            (o1 is GHLinkage && o2 is GHLinkage) -> return JsonUtil.encodeGHLinkage(o1).toString() == JsonUtil.encodeGHLinkage(o2).toString()
            else -> return false
        }
    }

    /**
     * Order matters: [a, b] and [b, a] differ unless a equals b; two empty arrays are equal.
     */
    fun isArrayEqual(a1: Array<out Any?>?, a2: Array<out Any?>?): Boolean {
        when {
            (null == a1 && null == a2) -> return true
            (null == a1 || null == a2) -> return false
            (a1.size != a2.size) -> return false
            else -> {
                var i = 0
                // i walks a2 in step with a1, and the first mismatch returns false from
                // isArrayEqual at once, since forEach is inline.
                a1.forEach {
                    val result = isEqual(it, a2[i++])
                    if (!result) {
                        return false
                    }
                }
                return true
            }
        }
    }
}
