/*
 * Describes a panel by its own id, a parent id, a template id, a name and a zone id, all nullable
 * Strings, plus a nullable array of GHPanelKey entries.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDevicePanel(
    var id: String? = null,
    var parent: String? = null,
    var templateId: String? = null,
    var name: String? = null,
    var zoneId: String? = null,
    var keys: Array<GHPanelKey>? = null
): Serializable {

    /**
     * keys appears as the array's type-and-hash text, not its entries.
     */
    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDevicePanel")
            .append("\t")
            .append("id:$id").append(";")
            .append("parent:$parent").append(";")
            .append("templateId:$templateId").append(";")
            .append("name:$name").append(";")
            .append("zoneId:$zoneId").append(";")
            .append("keys:$keys").append(";")
            .append(" ]")
        return sb.toString()
    }
}
