/*
 * Three device states; ordinals run UnActivation 0, Offline 1, Online 2.
 */
package com.telnevio.aihomelib.model

import androidx.annotation.Keep

@Keep
enum class GHDeviceStatus {
    UnActivation,  // 未激活

    Offline,       // 离线

    Online         // 在线
}
