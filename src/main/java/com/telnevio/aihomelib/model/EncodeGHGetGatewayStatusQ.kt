/*
 * Function object that encodes a GHGatewayStatus through JsonUtil.encodeGHGatewayStatus.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHGetGatewayStatusQ: (GHGatewayStatus)->Any? by ({ subModel -> JsonUtil.encodeGHGatewayStatus(subModel) })
