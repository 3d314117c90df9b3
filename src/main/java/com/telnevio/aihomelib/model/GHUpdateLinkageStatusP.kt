/*
 * Serializable parameter carrying one linkage status to apply.
 */
package com.telnevio.aihomelib.model

open class GHUpdateLinkageStatusP(
    /**
     * 联动状态。
     */
    var status: GHLinkageStatus? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHUpdateLinkageStatusP").append("\t")
                .append("status:" + status).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
