/*
 * Serializable parameter that targets a device by address and group id and carries the learned
 * infrared command with the template identifier it produced.
 */
package com.telnevio.aihomelib.model

open class GHSetIrCheckCodeP(
    /**
     * 目标设备地址。
     */
    var address: String? = null,
    /**
     * 目标设备分组Id。
     */
    var groupId: String? = null,
    /**
     * 学习指令生成的模板标识。
     */
    var identifier: String? = null,
    /**
     * 学习到的指令。
     */
    var value: String? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        // Each field is written as name:value plus a semicolon, in declaration order, so null
        // fields still appear.
        objStr.append("[ Class: GHSetIrCheckCodeP").append("\t")
                .append("address:" + address).append(";")
                .append("groupId:" + groupId).append(";")
                .append("identifier:" + identifier).append(";")
                .append("value:" + value).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
