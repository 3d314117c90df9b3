/*
 * Turns the JSON text columns of a stored DBApartment into model objects, and maps a stored
 * DBUserInfo onto GHUserInfo. The five list converters share one path: read one string field,
 * parse it as a JSON array, pass each element's text to the matching JsonUtil decoder, and keep
 * only the non-null results. A null column or any parse failure gives an empty array, so callers
 * never receive a null list. The converters only read fields and never write anything back.
 */
package com.telnevio.aihomelib.db

import com.telnevio.aihomelib.db.entry.DBApartment
import com.telnevio.aihomelib.db.entry.DBUserInfo
import com.telnevio.aihomelib.model.GHDevice
import com.telnevio.aihomelib.model.GHDeviceZone
import com.telnevio.aihomelib.model.GHScene
import com.telnevio.aihomelib.model.GHUserApartment
import com.telnevio.aihomelib.model.GHUserInfo
import com.telnevio.aihomelib.model.decodeGHDevice
import com.telnevio.aihomelib.model.decodeGHDeviceZone
import com.telnevio.aihomelib.model.decodeGHScene
import com.telnevio.aihomelib.model.decodeGHUserApartment
import com.telnevio.aihomelib.utils.JsonUtil

import org.json.JSONArray

/**
 * 属性值类型转换
 */

/**
 * DBApartment.toApartment： DBApartment转换成 GHUserApartment
 */
fun DBApartment.toApartment(): GHUserApartment? {
    // Returns null whenever the decoder does, so callers must handle a missing or undecodable
    // mApartmentInfo.
    return JsonUtil.decodeGHUserApartment(mApartmentInfo)
}

/**
 * DBApartment.toAreaList 用于解析APP查询的所有区域, DBApartment转换成 区域信息列表
 */
fun DBApartment.toAreaList(): Array<GHDeviceZone> {
    var zoneList: String? = mZoneList

    if (zoneList == null) {
        return arrayOf()
    }

    try {
        // Throws on text that is not a JSON array. The catch then discards anything already
        // decoded and returns an empty array.
        var array = JSONArray(zoneList)
        var finalList: ArrayList<GHDeviceZone> = arrayListOf()

        for (i in 0 until array.length()) {
            // Each element is turned back into text, so the decoder always receives a string.
            // Example: '[{…},{…}]' with an undecodable second entry gives a one-element array.
            var zoneStr = array.get(i).toString()
            var ghZone = JsonUtil.decodeGHDeviceZone(zoneStr)
            // Elements the decoder rejects are skipped, so one bad entry does not fail the whole
            // list.
            if (ghZone != null) {
                finalList.add(ghZone)
            }
        }

        return finalList.toTypedArray()
    } catch (e: Exception) {
        e.printStackTrace()
        return arrayOf()
    }
}

/**
 * DBApartment.toDeviceList()函数用于将本地存储的设备列表信息转换成GHDevice[]
 */
fun DBApartment.toDeviceList(): Array<GHDevice> {
    // Follows the same parse-and-filter path as toAreaList, applied to the full device list.
    var deviceList: String? = mDeviceList

    if (deviceList == null) {
        return arrayOf()
    }

    try {
        var array = JSONArray(deviceList)
        var finalList: ArrayList<GHDevice> = arrayListOf()

        for (i in 0 until array.length()) {
            var itemStr = array.get(i).toString()
            var ghDevice = JsonUtil.decodeGHDevice(itemStr)
            if (ghDevice != null) {
                finalList.add(ghDevice)
            }
        }

        return finalList.toTypedArray()
    } catch (e: Exception) {
        e.printStackTrace()

        return arrayOf()
    }
}

/**
 * DBApartment.toDeviceOftenList(): 用于返回本地存储的常用设备信息
 */
fun DBApartment.toDeviceOftenList(): Array<GHDevice> {
    // Reads a separate column from toDeviceList, so the two results can differ. The decoding rules
    // are the same.
    var deviceList: String? = mDeviceOftenList

    if (deviceList == null) {
        return arrayOf()
    }

    try {
        var array = JSONArray(deviceList)
        var finalList: ArrayList<GHDevice> = arrayListOf()

        for (i in 0 until array.length()) {
            var itemStr = array.get(i).toString()
            var ghDevice = JsonUtil.decodeGHDevice(itemStr)
            if (ghDevice != null) {
                finalList.add(ghDevice)
            }
        }

        return finalList.toTypedArray()
    } catch (e: Exception) {
        e.printStackTrace()

        return arrayOf()
    }
}

/**
 * DBApartment.toSceneList()用于将SDK本地存储的场景信息加载到内存用于操作
 */
fun DBApartment.toSceneList(): Array<GHScene> {
    // Scene elements go through decodeGHScene. Null results are dropped, and a parse error gives
    // an empty array.
    var sceneList: String? = mSceneList

    if (sceneList == null) {
        return arrayOf()
    }

    try {
        var array = JSONArray(sceneList)
        var finalList: ArrayList<GHScene> = arrayListOf()

        for (i in 0 until array.length()) {
            var itemStr = array.get(i).toString()
            var ghScene = JsonUtil.decodeGHScene(itemStr)
            if (ghScene != null) {
                finalList.add(ghScene)
            }
        }

        return finalList.toTypedArray()
    } catch (e: Exception) {
        e.printStackTrace()

        return arrayOf()
    }
}

/**
 * DBApartment.toSceneOftenList()用于将SDK本地存储的常用场景信息加载到内存用于操作
 */

fun DBApartment.toSceneOftenList(): Array<GHScene> {
    // Reads mSceneOftenList, which is independent of mSceneList.
    var sceneList: String? = mSceneOftenList

    if (sceneList == null) {
        return arrayOf()
    }

    try {
        var array = JSONArray(sceneList)
        var finalList: ArrayList<GHScene> = arrayListOf()

        for (i in 0 until array.length()) {
            var itemStr = array.get(i).toString()
            var ghScene = JsonUtil.decodeGHScene(itemStr)
            if (ghScene != null) {
                finalList.add(ghScene)
            }
        }

        return finalList.toTypedArray()
    } catch (e: Exception) {
        e.printStackTrace()

        return arrayOf()
    }
}

/**
 * DBUserInfo.toUserInfo 用于将本地存储的用户数据实体类变成GHUserInfo类型
 */
fun DBUserInfo.toUserInfo(): GHUserInfo {
    // Only login name, nickname and avatar are carried over: setUserInfo stores them in the
    // mobilePhone, name and avatar columns.
    return GHUserInfo(
        loginName = mobilePhone,
        nickName = name,
        avatar = avatar)
}
