/*
 * Describes a family: its ids and names, the admin's phone, an avatar, the caller's role and an
 * array of zone permissions. Every field is nullable and defaults to null, so an instance can
 * start empty and be filled one field at a time. It is Java-serializable and satisfies FamilyOwner
 * by returning itself.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep
import unnamed.FamilyOwner

/**
 * 家庭信息
 */
@Keep
open class GHFamilyInfo(
    /**
     * 家庭Id
     */
    var id: String? = null,
    /**
     * 家庭名称
     */
    var name: String? = null,
    /**
     * 家庭管理员手机
     */
    var mobilePhone: String? = null,
    /**
     * 家庭头像
     */
    var avatar: String? = null,
    /**
     * 住房名称
     */
    var apartmentName: String? = null,
    /**
     * 角色信息
     */
    var type: GHFamilyType? = null,
    /**
     * 家庭权限列表
     */
    var smarthomeZonePermissionList: Array<GHZonePermission>? = null
):FamilyOwner, Serializable {

    /**
     * This refers to this same instance, so readers going through FamilyOwner see the current
     * field values rather than a snapshot.
     */
    override val gHFamilyInfo: GHFamilyInfo = this

    override fun toString(): String {
        // type prints its enum name, for example type:Admin. The permission array is joined by
        // reference, so the text shows the array's JVM identity string instead of its
        // GHZonePermission elements.
        return StringBuffer()
                .append("[ Class: GHFamilyInfo").append("\t")
                .append("id:" + id).append(";")
                .append("name:" + name).append(";")
                .append("mobilePhone:" + mobilePhone).append(";")
                .append("avatar:" + avatar).append(";")
                .append("apartmentName:" + apartmentName).append(";")
                .append("type:" + type).append(";")
                .append("smarthomeZonePermissionList:" + smarthomeZonePermissionList).append(";")
                .append(" ]")
                .toString()
    }
}
