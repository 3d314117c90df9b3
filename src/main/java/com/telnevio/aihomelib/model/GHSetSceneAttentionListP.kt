/*
 * Serializable parameter wrapping the array of scene attention items to set; the array may be
 * null.
 */
package com.telnevio.aihomelib.model

open class GHSetSceneAttentionListP(
    /**
     * 场景关注列表集合。
     */
    var attentionList: Array<GHSceneAttentionItem>? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHSetSceneAttentionListP").append("\t")
                .append("attentionList:" + attentionList).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
