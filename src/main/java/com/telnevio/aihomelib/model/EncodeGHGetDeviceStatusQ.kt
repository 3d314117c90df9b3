/*
 * Function object that hands a GHDeviceStatusPkg to JsonUtil.encodeGHDeviceStatusPkg and returns
 * its result.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHGetDeviceStatusQ: (GHDeviceStatusPkg)->Any? by ({ subModel -> JsonUtil.encodeGHDeviceStatusPkg(subModel) })
