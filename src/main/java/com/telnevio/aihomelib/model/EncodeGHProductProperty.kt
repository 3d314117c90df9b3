/*
 * Function object that encodes a GHProperty through JsonUtil.encodeGHProperty.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHProductProperty: (GHProperty)->Any? by ({ subModel -> JsonUtil.encodeGHProperty(subModel) })
