/*
 * Function object that encodes a GHProduct through JsonUtil.encodeGHProduct.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHProductResultProduct: (GHProduct)->Any? by ({ subModel -> JsonUtil.encodeGHProduct(subModel) })
