/*
 * Serializable parameter wrapping the array of device attention items to set; the array itself may
 * be null.
 */
package com.telnevio.aihomelib.model

open class GHSetDeviceAttentionListP(
    /**
     * 设备关注列表集合
     */
    var attentionList: Array<GHDeviceAttentionItem>? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHSetDeviceAttentionListP").append("\t")
                .append("attentionList:" + attentionList).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
