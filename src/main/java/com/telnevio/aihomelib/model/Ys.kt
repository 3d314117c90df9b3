/*
 * Converts each YS model to and from org.json through extension functions on JsonUtil's companion.
 * Every decoder returns null for empty input, parses a JSONObject, reads fields through JsonUtil
 * helpers or nested enum decoders, and turns any exception into null. Every model encoder throws
 * NullPointerException for a null model and writes only non-null fields, so its output never holds
 * explicit JSON nulls. Enum fields go through decodeGHBoolEnum/encodeGHBoolEnum, or through the
 * YSMirrorCommand pair defined here, which maps values to integer codes.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil
import org.json.JSONObject
import android.text.TextUtils

/**
 * TextUtils.isEmpty treats both null and "" as empty, so either returns null before parsing;
 * malformed JSON also ends in null, so callers can't tell bad input from empty input.
 */
fun JsonUtil.Companion.decodeYSDeviceEncrypt(json: String?): YSDeviceEncrypt? {
    try {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        // JSONObject throws JSONException for malformed text or JSON that is not an object, and
        // the catch below turns that into null.
        val obj = JSONObject(json)
        val accessToken = JsonUtil.getString(obj, "accessToken")
        val deviceSerial = JsonUtil.getString(obj, "deviceSerial")
        val validateCode = JsonUtil.getString(obj, "validateCode")
        return YSDeviceEncrypt(
            accessToken,
            deviceSerial,
            validateCode
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The declared return type is Any, but the value is always a JSONObject; a model with every field
 * null encodes to {}.
 */
fun JsonUtil.Companion.encodeYSDeviceEncrypt(data: YSDeviceEncrypt?): Any {
    if (data == null) {
        throw NullPointerException("YSDeviceEncrypt is null")
    }
    val obj = JSONObject()
    val accessToken = data.accessToken
    if (accessToken != null) {
        obj.put("accessToken", accessToken)
    }
    val deviceSerial = data.deviceSerial
    if (deviceSerial != null) {
        obj.put("deviceSerial", deviceSerial)
    }
    val validateCode = data.validateCode
    if (validateCode != null) {
        obj.put("validateCode", validateCode)
    }
    return obj
}

/**
 * Unlike the other mappers this one uses the snake_case key ptz_close_scene, both here and in the
 * encoder below.
 */
fun JsonUtil.Companion.decodeYSDeviceExtraCapacity(json: String?): YSDeviceExtraCapacity? {
    try {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        // A missing or JSON-null key passes null to decodeGHBoolEnum; otherwise getString coerces
        // the value to text, so the number 1 arrives as "1".
        val ptzCloseScene = JsonUtil.decodeGHBoolEnum(
            if (obj.has("ptz_close_scene") && !obj.isNull("ptz_close_scene")) obj.getString("ptz_close_scene") else null
        )
        return YSDeviceExtraCapacity(
            ptzCloseScene
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeYSDeviceExtraCapacity(data: YSDeviceExtraCapacity?): Any {
    if (data == null) {
        throw NullPointerException("YSDeviceExtraCapacity is null")
    }
    val obj = JSONObject()
    val ptzCloseScene = data.ptzCloseScene
    if (ptzCloseScene != null) {
        // If encodeGHBoolEnum returned null, JSONObject.put would remove the key instead of
        // storing a null.
        obj.put("ptz_close_scene", JsonUtil.encodeGHBoolEnum(ptzCloseScene))
    }
    return obj
}

/**
 * channelNo comes from JsonUtil.getInt and goes straight into the nullable Int field; enable is
 * read as text and mapped by decodeGHBoolEnum.
 */
fun JsonUtil.Companion.decodeYSDeviceMobile(json: String?): YSDeviceMobile? {
    try {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        val accessToken = JsonUtil.getString(obj, "accessToken")
        val deviceSerial = JsonUtil.getString(obj, "deviceSerial")
        val channelNo = JsonUtil.getInt(obj, "channelNo")
        val enable = JsonUtil.decodeGHBoolEnum(
            if (obj.has("enable") && !obj.isNull("enable")) obj.getString("enable") else null
        )
        return YSDeviceMobile(
            accessToken,
            deviceSerial,
            channelNo,
            enable
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * channelNo is put as an Int, so it is written as a JSON number, which the decoder reads back with
 * getInt.
 */
fun JsonUtil.Companion.encodeYSDeviceMobile(data: YSDeviceMobile?): Any {
    if (data == null) {
        throw NullPointerException("YSDeviceMobile is null")
    }
    val obj = JSONObject()
    val accessToken = data.accessToken
    if (accessToken != null) {
        obj.put("accessToken", accessToken)
    }
    val deviceSerial = data.deviceSerial
    if (deviceSerial != null) {
        obj.put("deviceSerial", deviceSerial)
    }
    val channelNo = data.channelNo
    if (channelNo != null) {
        obj.put("channelNo", channelNo)
    }
    val enable = data.enable
    if (enable != null) {
        obj.put("enable", JsonUtil.encodeGHBoolEnum(enable))
    }
    return obj
}

/**
 * Same keys and steps as decodeYSDeviceMobile, so a change to one format needs the same change
 * here by hand.
 */
fun JsonUtil.Companion.decodeYSDeviceScene(json: String?): YSDeviceScene? {
    try {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        val accessToken = JsonUtil.getString(obj, "accessToken")
        val deviceSerial = JsonUtil.getString(obj, "deviceSerial")
        val channelNo = JsonUtil.getInt(obj, "channelNo")
        val enable = JsonUtil.decodeGHBoolEnum(
            if (obj.has("enable") && !obj.isNull("enable")) obj.getString("enable") else null
        )
        return YSDeviceScene(
            accessToken,
            deviceSerial,
            channelNo,
            enable
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Mirrors encodeYSDeviceMobile key for key.
 */
fun JsonUtil.Companion.encodeYSDeviceScene(data: YSDeviceScene?): Any {
    if (data == null) {
        throw NullPointerException("YSDeviceScene is null")
    }
    val obj = JSONObject()
    val accessToken = data.accessToken
    if (accessToken != null) {
        obj.put("accessToken", accessToken)
    }
    val deviceSerial = data.deviceSerial
    if (deviceSerial != null) {
        obj.put("deviceSerial", deviceSerial)
    }
    val channelNo = data.channelNo
    if (channelNo != null) {
        obj.put("channelNo", channelNo)
    }
    val enable = data.enable
    if (enable != null) {
        obj.put("enable", JsonUtil.encodeGHBoolEnum(enable))
    }
    return obj
}

/**
 * code is kept as a String, so callers must compare it as text, not as a number.
 */
fun JsonUtil.Companion.decodeYSHttpResponse(json: String?): YSHttpResponse? {
    try {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        val data = JsonUtil.getString(obj, "data")
        val code = JsonUtil.getString(obj, "code")
        val msg = JsonUtil.getString(obj, "msg")
        return YSHttpResponse(
            data,
            code,
            msg
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeYSHttpResponse(data: YSHttpResponse?): Any {
    if (data == null) {
        throw NullPointerException("YSHttpResponse is null")
    }
    val obj = JSONObject()
    // Named responseData because data already names the parameter.
    val responseData = data.data
    if (responseData != null) {
        obj.put("data", responseData)
    }
    val code = data.code
    if (code != null) {
        obj.put("code", code)
    }
    val msg = data.msg
    if (msg != null) {
        obj.put("msg", msg)
    }
    return obj
}

/**
 * Parses the text as a decimal Int and maps 0, 1 and 2 to UpDown, LeftRight and Center. A null
 * input throws at !!, and non-numeric text throws in toInt; both are caught and return null
 * without a stack trace.
 */
fun JsonUtil.Companion.decodeYSMirrorCommand(json: String?): YSMirrorCommand? {
    try {
        val code = json!!.toInt()
        if (code == 0) {
            return YSMirrorCommand.UpDown
        } else if (code == 1) {
            return YSMirrorCommand.LeftRight
        } else if (code == 2) {
            return YSMirrorCommand.Center
        }
    } catch (e: Exception) {
        return null
    }
    // Reached for any integer outside 0..2, such as "3".
    return null
}

/**
 * Inverse of decodeYSMirrorCommand, so each value round-trips; only a null argument reaches else
 * and yields null.
 */
fun JsonUtil.Companion.encodeYSMirrorCommand(data: YSMirrorCommand?): Int? {
    when (data) {
        YSMirrorCommand.UpDown -> {
            return 0
        }
        YSMirrorCommand.LeftRight -> {
            return 1
        }
        YSMirrorCommand.Center -> {
            return 2
        }
        else -> {
            return null
        }
    }
}

/**
 * An unknown or missing command leaves command null without failing the whole decode, while the
 * other fields still fill.
 */
fun JsonUtil.Companion.decodeYSPtzMirror(json: String?): YSPtzMirror? {
    try {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        val accessToken = JsonUtil.getString(obj, "accessToken")
        val deviceSerial = JsonUtil.getString(obj, "deviceSerial")
        val channelNo = JsonUtil.getInt(obj, "channelNo")
        // getString turns the JSON number 1 into "1", which the mirror decoder then maps to
        // LeftRight.
        val command = JsonUtil.decodeYSMirrorCommand(
            if (obj.has("command") && !obj.isNull("command")) obj.getString("command") else null
        )
        return YSPtzMirror(
            accessToken,
            deviceSerial,
            channelNo,
            command
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeYSPtzMirror(data: YSPtzMirror?): Any {
    if (data == null) {
        throw NullPointerException("YSPtzMirror is null")
    }
    val obj = JSONObject()
    val accessToken = data.accessToken
    if (accessToken != null) {
        obj.put("accessToken", accessToken)
    }
    val deviceSerial = data.deviceSerial
    if (deviceSerial != null) {
        obj.put("deviceSerial", deviceSerial)
    }
    val channelNo = data.channelNo
    if (channelNo != null) {
        obj.put("channelNo", channelNo)
    }
    val command = data.command
    if (command != null) {
        // Writes the integer code, not the enum name, so Center becomes 2; the code is non-null
        // here because command was checked just above.
        obj.put("command", JsonUtil.encodeYSMirrorCommand(command))
    }
    return obj
}
