/*
 * Serializable holder for the app keys used for QQ and WeChat sharing, one per platform, each
 * optional.
 */
package com.telnevio.aihomelib.model

open class GHShareConfig(
    /**
     * qq分享的key。
     */
    var qq: GHAppKey? = null,
    /**
     * 微信分享的key。
     */
    var weixin: GHAppKey? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHShareConfig").append("\t")
                .append("qq:" + qq).append(";")
                .append("weixin:" + weixin).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
