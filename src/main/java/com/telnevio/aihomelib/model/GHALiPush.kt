/*
 * Carries the Alibaba Cloud push app key and secret as a Serializable value.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

/**
 * 阿里云推送配置
 */
open class GHALiPush(
    var appKey: String? = null, //阿里云推送APPKEY
    var appSecret: String? = null, //阿里云推送APPSECRET
) : Serializable {
    /**
     * Prints each field as name:value followed by ";", with null shown as "null".
     */
    override fun toString(): String {
        val str = StringBuffer()
            .append("[ Class: GHALiPush").append("\t")
            .append("appKey:" + appKey).append(";")
            .append("appSecret:" + appSecret).append(";")
            .append(" ]").toString()
        return str
    }
}
