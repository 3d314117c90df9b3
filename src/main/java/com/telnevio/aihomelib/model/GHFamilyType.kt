package com.telnevio.aihomelib.model

import androidx.annotation.Keep

/**
 * 家庭类型
 */
@Keep
enum class GHFamilyType {
    /**
     * 家庭管理员
     */
    Admin,
    /**
     * 普通用户
     */
    User
}
