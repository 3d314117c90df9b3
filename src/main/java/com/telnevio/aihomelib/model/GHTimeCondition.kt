/*
 * Serializable time condition made of an array of weekdays and an array of time strings, each
 * array and each element nullable.
 */
package com.telnevio.aihomelib.model

/**
 * 时间条件
 */
open class GHTimeCondition(
    /**
     * 星期
     */
    var day: Array<Int?>? = null,
    /**
     * 时间。
     */
    var time: Array<String?>? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHTimeCondition").append("\t")
                .append("day:" + day).append(";")
                .append("time:" + time).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
