/*
 * Carries one user's profile, login and identity-document fields as nullable constructor
 * properties, all defaulting to null. It implements GHUserInterface: changePassword forwards to
 * that interface's own default body through super and returns the resulting Observable, and
 * gHUserInfo exposes the object itself.
 */
package com.telnevio.aihomelib.model

import io.reactivex.Observable
import java.io.Serializable
import unnamed.GHUserInterface

open class GHUserInfo(
    var id: String? = null,
    var loginName: String? = null,
    var mobileArea: String? = null,
    var mobilePhone: String? = null,
    var nickName: String? = null,
    var name: String? = null,
    var avatar: String? = null,
    var gender: GHGender? = null,
    var age: Int? = null,
    var faceUrl: String? = null,
    var faceImageKey: String? = null,
    var password: String? = null,
    var certificateNumber: String? = null,
    var certificateNumberEncrypt: String? = null,
    var certificateType: GHCertificateType? = null,
    var source: GHUserSource? = null, //enum
    var createTime: Long? = null, //Datetime
    var upateTime: Long? = null, //Datetime
    var optlock: Int? = null
) : GHUserInterface, Serializable {

    /**
     * The override adds no checks of its own, so the old, new and confirmation strings, nulls
     * included, reach the interface's default body exactly as given.
     */
    override fun changePassword(oldPwd:String?, newPwd:String?, confirmPwd:String?):Observable<Unit> {
        return super.changePassword(oldPwd, newPwd, confirmPwd);
    }

    /**
     * Fixed at construction to this same object, satisfying the interface's gHUserInfo member.
     */
    override val gHUserInfo: GHUserInfo = this

    override fun toString(): String {
        var contentStringBuffer: StringBuffer = StringBuffer()
        // Appends all nineteen constructor properties in declaration order as name:value; pairs
        // after a tab. Nulls print as null, and the text closes with a space and ].
        contentStringBuffer.append("[ Class: GHUserInfo").append("\t").append("id:" + id).append(";").append("loginName:" + loginName).append(";").append("mobileArea:" + mobileArea).append(";").append("mobilePhone:" + mobilePhone).append(";").append("nickName:" + nickName).append(";").append("name:" + name).append(";").append("avatar:" + avatar).append(";").append("gender:" + gender).append(";").append("age:" + age).append(";").append("faceUrl:" + faceUrl).append(";").append("faceImageKey:" + faceImageKey).append(";").append("password:" + password).append(";").append("certificateNumber:" + certificateNumber).append(";").append("certificateNumberEncrypt:" + certificateNumberEncrypt).append(";").append("certificateType:" + certificateType).append(";").append("source:" + source).append(";").append("createTime:" + createTime).append(";").append("upateTime:" + upateTime).append(";").append("optlock:" + optlock).append(";")
        contentStringBuffer.append(" ]")
        return contentStringBuffer.toString()
    }
}
