/*
 * Holds Alibaba Cloud storage settings: endpoint, bucket name and key pair, kept as mutable
 * Serializable fields.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

/**
 * 阿里云存储配置
 */
open class GHALiStorage(
    var endPoint: String? = null, //阿里云存储的地址
    var bucketName: String? = null, //阿里云的BUCKET名称
    var accessKey: String? = null,  //阿里云的ACCESS_KEY_ID
    var accessSecret: String? = null, //阿里云的ACCESS_KEY_SECRET
) : Serializable {
    /**
     * Prints all four fields in declaration order inside "[ Class: GHALiStorage ... ]", each
     * ending with ";".
     */
    override fun toString(): String {
        val str = StringBuffer()
            .append("[ Class: GHALiStorage").append("\t")
            .append("endPoint:" + endPoint).append(";")
            .append("bucketName:" + bucketName).append(";")
            .append("accessKey:" + accessKey).append(";")
            .append("accessSecret:" + accessSecret).append(";")
            .append(" ]").toString()
        return str
    }
}
