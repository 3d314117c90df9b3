/*
 * Serializable template entry that ties a template id and group id to an array of key items.
 */
package com.telnevio.aihomelib.model

open class GHTemplateItem(
    /**
     * 模板Id。
     */
    var templateId: String? = null,
    /**
     * 分组Id。
     */
    var groupId: String? = null,
    /**
     * 模板键列表。
     */
    var keys: Array<GHKeyItem>? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHTemplateItem").append("\t")
                .append("templateId:" + templateId).append(";")
                .append("groupId:" + groupId).append(";")
                .append("keys:" + keys).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
