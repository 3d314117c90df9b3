/*
 * Describes one manual control command: what to do, on which kind of target, and which function
 * and value to apply. All of its fields are optional and mutable.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

/**
 * 手动控制对象
 */
open class GHAction(
    var action: GHActionType? = null, //操作类型
    var targetType: GHActionTargetType? = null, //操作对象类型
    var target: String? = null, //操作对象编号
    var identifier: String? = null, //功能编码
    var value: String? = null, //功能值
) : Serializable {
    /**
     * Enum fields print by name, so a write action shows as "action:write".
     */
    override fun toString(): String {
        val str = StringBuffer()
            .append("[ Class: GHAction").append("\t")
            .append("action:" + action).append(";")
            .append("targetType:" + targetType).append(";")
            .append("target:" + target).append(";")
            .append("identifier:" + identifier).append(";")
            .append("value:" + value).append(";")
            .append(" ]").toString()
        return str
    }
}
