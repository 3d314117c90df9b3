package com.telnevio.aihomelib.model

import androidx.annotation.Keep

/**
 * 用户性别
 */
@Keep
enum class GHGender {
    /**
     * 男
     */
    Male,
    /**
     * 女
     */
    Female
}
