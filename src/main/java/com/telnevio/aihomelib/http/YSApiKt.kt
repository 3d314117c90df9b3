/*
 * Wraps device endpoints under Constants.ysBaseUrl as extensions on YSApi.Companion. Each function
 * builds a request model from the current instance's token plus its own arguments, encodes it to
 * JSON through JsonUtil, and posts it with request on that instance. Setters return
 * Observable<Unit>. Getters also give request a decode function that turns the response into a
 * model object. Every URL is a getter, so it is assembled when the call is made.
 */
package com.telnevio.aihomelib.http

import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.YSDeviceEncrypt
import com.telnevio.aihomelib.model.YSDeviceExtraCapacity
import com.telnevio.aihomelib.model.YSDeviceMobile
import com.telnevio.aihomelib.model.YSDeviceScene
import com.telnevio.aihomelib.model.YSMirrorCommand
import com.telnevio.aihomelib.model.YSPtzMirror
import com.telnevio.aihomelib.model.decodeYSDeviceExtraCapacity
import com.telnevio.aihomelib.model.decodeYSDeviceMobile
import com.telnevio.aihomelib.model.decodeYSDeviceScene
import com.telnevio.aihomelib.model.encodeYSDeviceEncrypt
import com.telnevio.aihomelib.model.encodeYSDeviceMobile
import com.telnevio.aihomelib.model.encodeYSDeviceScene
import com.telnevio.aihomelib.model.encodeYSPtzMirror
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable

/**
 * Declared with get(), so the base URL is read on every call rather than fixed when the file
 * loads.
 */
private val encryptOffUrl get() = "${Constants.ysBaseUrl}/api/lapp/device/encrypt/off"

/**
 * requireInstance() is called twice, once for the request target and once inside the model for its
 * token, which is sent with the serial and verifyCode.
 */
fun YSApi.Companion.closeYsDeviceEncrypt(
    deviceSerial: String?,
    verifyCode: String?
): Observable<Unit> = requireInstance()
    .request(
        url = encryptOffUrl,
        jsonParam = JsonUtil.encodeYSDeviceEncrypt(YSDeviceEncrypt(
                requireInstance().token,
                deviceSerial,
                verifyCode
            )
        ).toString()
    )


private val encryptOnUrl get() = "${Constants.ysBaseUrl}/api/lapp/device/encrypt/on"

/**
 * Unlike the close call, YSDeviceEncrypt is built from the token and serial only, with no verify
 * code passed.
 */
fun YSApi.Companion.openYsDeviceEncrypt(
    deviceSerial: String?
): Observable<Unit> = requireInstance()
    .request(
        url = encryptOnUrl,
        jsonParam = JsonUtil.encodeYSDeviceEncrypt(YSDeviceEncrypt(
                requireInstance().token,
                deviceSerial
            )
        ).toString()
    )


/**
 * 获取某台设备的全部开关状态
 */
private val sceneStatusUrl get() = "${Constants.ysBaseUrl}/api/lapp/device/scene/switch/status"

/**
 * The emitted YSDeviceScene may be null, as the Observable's element type allows.
 */
fun YSApi.Companion.getYsDeviceSceneStatus(
    deviceSerial: String?
): Observable<YSDeviceScene?> = requireInstance()
    .request(
        url = sceneStatusUrl,
        jsonParam = JsonUtil.encodeYSDeviceScene(YSDeviceScene(
                requireInstance().token,
                deviceSerial
            )
        ).toString()
    ) { JsonUtil.decodeYSDeviceScene(it) }

/**
 * 设置场景开关
 */
private val sceneSetUrl get() = "${Constants.ysBaseUrl}/api/lapp/device/scene/switch/set"

/**
 * index and status are passed into YSDeviceScene unchecked, so nulls reach the encoder as given.
 */
fun YSApi.Companion.setYsDeviceSceneStatus(
    deviceSerial: String?,
    index: Int?,
    status: GHBoolEnum?
): Observable<Unit> = requireInstance()
    .request(
        url = sceneSetUrl,
        jsonParam = JsonUtil.encodeYSDeviceScene(YSDeviceScene(
                requireInstance().token,
                deviceSerial,
                index,
                status
            )
        ).toString()
    )

/**
 * 获取全部开关设置
 */
private val mobileStatusUrl get() = "${Constants.ysBaseUrl}/api/lapp/device/mobile/status/get"

/**
 * The body reuses the YSDeviceScene encoder with token and serial, while the response is decoded
 * as YSDeviceMobile.
 */
fun YSApi.Companion.getYsDeviceMobileStatus(
    deviceSerial: String?
): Observable<YSDeviceMobile?> = requireInstance()
    .request(
        url = mobileStatusUrl,
        jsonParam = JsonUtil.encodeYSDeviceScene(YSDeviceScene(
                requireInstance().token,
                deviceSerial
            )
        ).toString()
    ) { JsonUtil.decodeYSDeviceMobile(it) }


/**
 * 设置开关状态
 */
private val mobileSetUrl get() = "${Constants.ysBaseUrl}/api/lapp/device/mobile/status/set"

/**
 * Takes the same arguments as setYsDeviceSceneStatus but encodes them as a YSDeviceMobile.
 */
fun YSApi.Companion.setYsDeviceMobileStatus(
    deviceSerial: String?,
    index: Int?,
    status: GHBoolEnum?
): Observable<Unit> = requireInstance()
    .request(
        url = mobileSetUrl,
        jsonParam = JsonUtil.encodeYSDeviceMobile(YSDeviceMobile(
                requireInstance().token,
                deviceSerial,
                index,
                status
            )
        ).toString()
    )

/**
 * 获取设备能力集
 */
private val capacityUrl get() = "${Constants.ysBaseUrl}/api/lapp/device/capacity"

/**
 * Sends the same token-and-serial YSDeviceScene body as the status getters and decodes the reply
 * into YSDeviceExtraCapacity.
 */
fun YSApi.Companion.getYsDeviceExtraCapacity(
    deviceSerial: String?
): Observable<YSDeviceExtraCapacity?> = requireInstance()
    .request(
        url = capacityUrl,
        jsonParam = JsonUtil.encodeYSDeviceScene(YSDeviceScene(
                requireInstance().token,
                deviceSerial
            )
        ).toString()
    ) { JsonUtil.decodeYSDeviceExtraCapacity(it) }

/**
 * 设置镜像状态
 */
private val ptzMirrorUrl get() = "${Constants.ysBaseUrl}/api/lapp/device/ptz/mirror"

/**
 * channel and command are forwarded unchecked into YSPtzMirror, and the result emits Unit with no
 * decoded data.
 */
fun YSApi.Companion.setYsPtzMirror(
    deviceSerial: String?,
    channel: Int?,
    command: YSMirrorCommand?
): Observable<Unit> = requireInstance()
    .request(
        url = ptzMirrorUrl,
        jsonParam = JsonUtil.encodeYSPtzMirror(YSPtzMirror(
                requireInstance().token,
                deviceSerial,
                channel,
                command
            )
        ).toString()
    )
