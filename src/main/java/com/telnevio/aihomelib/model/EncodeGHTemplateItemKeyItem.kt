/*
 * Function object that encodes a GHKeyItem through JsonUtil.encodeGHKeyItem.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHTemplateItemKeyItem: (GHKeyItem)->Any? by ({ subModel -> JsonUtil.encodeGHKeyItem(subModel) })
