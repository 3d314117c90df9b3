/*
 * Function object that encodes a GHPhysicalDevice through JsonUtil.encodeGHPhysicalDevice.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHGetPhysicalDevicesQ: (GHPhysicalDevice)->Any? by ({ subModel -> JsonUtil.encodeGHPhysicalDevice(subModel) })
