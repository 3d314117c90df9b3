/*
 * Holds the Alibaba Cloud log-service settings (endpoint, project, store and key pair) as a
 * mutable Serializable value whose toString prints every field.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

/**
 * 阿里云日志传输配置
 */
open class GHALiLog(
    var endPoint: String? = null, //阿里云内部传输日志的地址
    var project: String? = null, //阿里云的日志工程名称
    var store: String? = null , //阿里云的日志仓库名称
    var accessKey: String? = null,  //阿里云的ACCESS_KEY_ID
    var accessSecret: String? = null, //阿里云的ACCESS_KEY_SECRET
) : Serializable {
    /**
     * Builds a one-line "[ Class: GHALiLog\t name:value; ... ]" string, in which null fields print
     * as "null".
     */
    override fun toString(): String {
        val str = StringBuffer()
            .append("[ Class: GHALiLog").append("\t")
            .append("endPoint:" + endPoint).append(";")
            .append("project:" + project).append(";")
            .append("store:" + store).append(";")
            .append("accessKey:" + accessKey).append(";")
            .append("accessSecret:" + accessSecret).append(";")
            .append(" ]").toString()
        return str
    }
}
