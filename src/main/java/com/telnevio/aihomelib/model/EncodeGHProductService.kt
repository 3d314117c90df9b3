/*
 * Function object that encodes a GHService through JsonUtil.encodeGHService.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHProductService: (GHService)->Any? by ({ subModel -> JsonUtil.encodeGHService(subModel) })
