/*
 * Serializable description of a service: an identifier, a descriptive message and a parameter
 * array, all nullable.
 */
package com.telnevio.aihomelib.model

open class GHService(
    /**
     * 标识。
     */
    var identifier: String? = null,
    /**
     * 服务描述信息。
     */
    var desc: GHDescMessage? = null,
    /**
     * 服务参数集合。
     */
    var parameters: Array<GHConfigurationItem>? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHService").append("\t")
                .append("identifier:" + identifier).append(";")
                .append("desc:" + desc).append(";")
                .append("parameters:" + parameters).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
