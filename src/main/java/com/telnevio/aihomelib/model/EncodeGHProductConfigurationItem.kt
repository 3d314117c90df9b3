/*
 * Function object that encodes a GHConfigurationItem through JsonUtil.encodeGHConfigurationItem.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHProductConfigurationItem: (GHConfigurationItem)->Any? by ({ subModel -> JsonUtil.encodeGHConfigurationItem(subModel) })
