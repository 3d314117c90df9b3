package com.telnevio.aihomelib.model

import unnamed.ApiModel

/**
 * 用户性别
 */
@ApiModel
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
