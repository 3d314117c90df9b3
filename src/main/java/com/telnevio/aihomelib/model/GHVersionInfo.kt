/*
 * Holds a version record as fourteen nullable properties, among them a version name and an integer
 * code, a url, a GHBoolEnum force flag, Long timestamps and a ClientOs. The class is Serializable,
 * and its toString lists every property.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import unnamed.ClientOs

open class GHVersionInfo(
    var id: String? = null,
    var versionName: String? = null,
    var versionCode: Int? = null,
    var url: String? = null,
    var appId: String? = null,
    var isForce: GHBoolEnum? = null, //Boolean
    var updateTime: Long? = null, //Datetime
    var notes: String? = null,
    var createTime: Long? = null, //Datetime
    var createUser: String? = null, //String
    var updateUser: String? = null, //String
    var updateContent: String? = null,
    var os: ClientOs? = null,
    var appName: String? = null
) : Serializable {

    override fun toString(): String {
        var contentStringBuffer: StringBuffer = StringBuffer()
        // The order follows the constructor, so updateTime prints before createTime. A record with
        // only versionCode 12 gives [ Class: GHVersionInfo, a tab,
        // id:null;versionName:null;versionCode:12; and so on through appName:null; ].
        contentStringBuffer.append("[ Class: GHVersionInfo").append("\t").append("id:" + id).append(";").append("versionName:" + versionName).append(";").append("versionCode:" + versionCode).append(";").append("url:" + url).append(";").append("appId:" + appId).append(";").append("isForce:" + isForce).append(";").append("updateTime:" + updateTime).append(";").append("notes:" + notes).append(";").append("createTime:" + createTime).append(";").append("createUser:" + createUser).append(";").append("updateUser:" + updateUser).append(";").append("updateContent:" + updateContent).append(";").append("os:" + os).append(";").append("appName:" + appName).append(";")
        contentStringBuffer.append(" ]")
        return contentStringBuffer.toString()
    }
}
