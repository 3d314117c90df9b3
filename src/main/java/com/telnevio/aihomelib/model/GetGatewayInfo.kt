/*
 * Function object that decodes a string into a nullable GHGateway with JsonUtil.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object GetGatewayInfo: (String)-> GHGateway? by ({ subStr ->JsonUtil.decodeGHGateway(subStr) })
