/*
 * Adapts JsonUtil.decodeGHProductResult as a Function1 from a JSON string to a nullable
 * GHProductResult.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

internal object GetProductsLambda : Function1<String, GHProductResult?> {
    override fun invoke(subStr: String): GHProductResult? {
        return JsonUtil.decodeGHProductResult(subStr)
    }
}
