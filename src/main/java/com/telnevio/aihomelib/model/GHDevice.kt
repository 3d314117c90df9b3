/*
 * Serializable device record with identity, product, naming, address, type, zone, template,
 * protocol and detail fields, all nullable. It implements GHDeviceInterface by exposing itself
 * through gHDevice, so code holding the interface can reach the concrete record. toString lists
 * each field as name:value; in declared order.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.service.impl.GHDeviceInterface
import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHDevice(
    var id: String? = null,
    var productId: String? = null,
    var name: String? = null,
    var address: String? = null,
    var type: GHDeviceType? = null,
    var zoneId: String? = null,
    var zoneName: String? = null,
    var template: GHTemplateItem? = null,
    var physicalName: String? = null,
    var validateCode: String? = null,
    var protocol_: GHProtocol? = null,
    var detail: String? = null,
    var zoneEnable: GHBoolEnum? = null
): GHDeviceInterface, Serializable {

    /**
     * Initialized to this at construction, so a subclass instance also returns itself; under Java
     * serialization the self-reference is written as a back-reference, not a copy.
     */
    override val gHDevice: GHDevice = this

    override fun toString(): String {
        val sb = java.lang.StringBuffer()
        sb.append("[ Class: GHDevice")
                .append("\t")
        .append("id:$id").append(";")
            .append("productId:$productId").append(";")
            .append("name:$name").append(";")
            .append("address:$address").append(";")
            .append("type:$type").append(";")
            .append("zoneId:$zoneId").append(";")
            .append("zoneName:$zoneName").append(";")
            .append("template:$template").append(";")
            .append("physicalName:$physicalName").append(";")
            .append("validateCode:$validateCode").append(";")
            .append("protocol_:$protocol_").append(";")
            .append("detail:$detail").append(";")
            .append("zoneEnable:$zoneEnable").append(";")
        .append(" ]")
        return sb.toString()
    }
}
