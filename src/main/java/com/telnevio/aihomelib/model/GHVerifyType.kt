package com.telnevio.aihomelib.model

// 验证码类型枚举
enum class GHVerifyType {
    Register, // 注册
    Forget, // 找回密码
    Login, // 登录
    /**
     * Lowercase unlike the others, and name() returns it exactly as written.
     */
    certificate, // 证书
    ModifyPhone // 修改手机号
}
