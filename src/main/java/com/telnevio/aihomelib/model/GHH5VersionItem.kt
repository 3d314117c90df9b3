/*
 * Holds sixteen optional fields: ids, update text, url, md5, version name and codes, separate
 * Android and iOS app version codes, create and update times and users, and optlock. Every field
 * defaults to null, so on the JVM the class also gets a no-argument constructor, and all fields
 * stay mutable after construction.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHH5VersionItem (
    var id: String? =null,
    var appId: String? =null,
    var updateContent: String? =null,
    var url: String? =null,
    var md5: String? =null,
    var versionName: String? =null,
    var versionCode: Int? =null,
    var androidAppVersionCode: Int? =null,
    var iosAppVersionCode: Int? =null,
    var createTime: Long? =null,
    var updateTime: Long? =null,
    var createUser: String? =null,
    var createUserId: String? =null,
    var updateUser: String? =null,
    var updateUserId: String? =null,
    var optlock: Int? =null
): Serializable {

    /**
     * Lists every field in declaration order as name:value; with nulls written as null, so a
     * versionCode of 3 appears as versionCode:3;, and the text ends with " ]".
     */
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHH5VersionItem\t")
        .append("id:"+id+";")
        .append("appId:"+appId+";")
        .append("updateContent:"+updateContent+";")
        .append("url:"+url+";")
        .append("md5:"+md5+";")
        .append("versionName:"+versionName+";")
        .append("versionCode:"+versionCode+";")
        .append("androidAppVersionCode:"+androidAppVersionCode+";")
        .append("iosAppVersionCode:"+iosAppVersionCode+";")
        .append("createTime:"+createTime+";")
        .append("updateTime:"+updateTime+";")
        .append("createUser:"+createUser+";")
        .append("createUserId:"+createUserId+";")
        .append("updateUser:"+updateUser+";")
        .append("updateUserId:"+updateUserId+";")
        .append("optlock:"+optlock+";")
        .append(" ]")
        .toString()
    }

}
