package com.telnevio.aihomelib.model

import unnamed.ApiModel

/**
 * 家庭类型
 */
@ApiModel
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
