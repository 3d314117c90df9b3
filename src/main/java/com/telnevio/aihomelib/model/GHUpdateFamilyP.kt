/*
 * Serializable parameter carrying the array of zone permission requests used to update a family;
 * the array may be null.
 */
package com.telnevio.aihomelib.model

open class GHUpdateFamilyP(
    /**
     * 家庭用户权限集合。
     */
    var zonePermissionCreateReqList: Array<GHZonePermission>? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        objStr.append("[ Class: GHUpdateFamilyP").append("\t")
                .append("zonePermissionCreateReqList:" + zonePermissionCreateReqList).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
