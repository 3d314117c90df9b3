/*
 * Function object that decodes a string into a nullable GHGetGatewayIdQ with JsonUtil.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object GetGatewayId: (String)-> GHGetGatewayIdQ? by ({ subStr ->JsonUtil.decodeGHGetGatewayIdQ(subStr) })
