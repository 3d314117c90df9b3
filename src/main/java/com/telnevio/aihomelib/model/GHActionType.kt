package com.telnevio.aihomelib.model

/**
 * 操作类型
 */
enum class GHActionType {
    /**
     * The constant names are lowercase, so name() also yields write, pause and read.
     */
    write, //写
    pause, //暂停
    read //读
}
