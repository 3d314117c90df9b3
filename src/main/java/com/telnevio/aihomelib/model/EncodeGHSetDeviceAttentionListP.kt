/*
 * Function object that encodes a GHDeviceAttentionItem through
 * JsonUtil.encodeGHDeviceAttentionItem.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHSetDeviceAttentionListP: (GHDeviceAttentionItem)->Any? by ({ subModel -> JsonUtil.encodeGHDeviceAttentionItem(subModel) })
