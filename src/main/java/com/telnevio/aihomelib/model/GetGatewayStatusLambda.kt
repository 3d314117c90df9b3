/*
 * Adapts JsonUtil.decodeGHGetGatewayStatusQ as a Function1 from a JSON string to a nullable
 * GHGetGatewayStatusQ.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

internal object GetGatewayStatusLambda : Function1<String, GHGetGatewayStatusQ?> {
    override fun invoke(subStr: String): GHGetGatewayStatusQ? {
        return JsonUtil.decodeGHGetGatewayStatusQ(subStr)
    }
}
