/*
 * Function object using the same JsonUtil call as EncodeGHProductConfigurationItem.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.utils.JsonUtil

object EncodeGHServiceConfigurationItem: (GHConfigurationItem)->Any? by ({ subModel -> JsonUtil.encodeGHConfigurationItem(subModel) })
