/*
 * Request body for adding a family member: nickname, phone, the apartment the permissions apply
 * to, and the list of zone permissions.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable

/**
 * 添加家庭请求体
 */
open class GHAddFamilyP(
    var name: String? = null, // 用户昵称
    var mobilePhone: String? = null, //手机号
    var userApartmentId: String? = null, //申请的用户家庭房间id(需要权限的房间id)
    var zonePermissionCreateReqList: Array<GHZonePermission>? = null, //用户权限关系
) : Serializable {
    /**
     * Builds a one-line "[ Class: GHAddFamilyP ... ]" summary; the permission list is appended as
     * the array object itself, not element by element.
     */
    override fun toString(): String {
        val str = StringBuffer()
            .append("[ Class: GHAddFamilyP").append("\t")
            .append("name:" + name).append(";")
            .append("mobilePhone:" + mobilePhone).append(";")
            .append("userApartmentId:" + userApartmentId).append(";")
            .append("zonePermissionCreateReqList:" + zonePermissionCreateReqList).append(";")
            .append(" ]").toString()
        return str
    }
}
