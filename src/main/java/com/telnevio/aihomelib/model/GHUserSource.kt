/*
 * Lists the two user source constants, aihome and community.
 */
package com.telnevio.aihomelib.model

// 用户来源枚举
enum class GHUserSource {
    aihome,
    community
}
