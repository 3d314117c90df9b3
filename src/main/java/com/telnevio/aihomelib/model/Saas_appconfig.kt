/*
 * Defines three GET calls to the Saas catalogue that fetch app configuration, a custom-platform
 * access token and the latest H5 web version, along with JSON converters for their parameter and
 * result models. Each public call wraps its arguments in a parameter object. The underscore
 * variant then encodes that object, passes its text to WebApi.requireInstance().request, and
 * supplies a lambda that decodes the response text into the result model. Object decoders turn
 * empty or unparseable text into null, and encoders reject a null model with NullPointerException
 * and write only non-null fields. The GHCustomPlatform pair instead maps the enum to and from an
 * integer code.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import unnamed.Catalogue
import unnamed.ClientOs
import unnamed.HttpMethod
import android.text.TextUtils
import unnamed.decodeClientOs
import unnamed.encodeClientOs

/**
 * p must be non-null despite its type, because encodeGHGetAppConfigP throws NullPointerException
 * on null. That exception is raised while the arguments are evaluated, before request is invoked,
 * so it reaches the caller directly rather than through the Observable. The response lambda relies
 * on decodeGHAppConfig, which returns null for empty or malformed text.
 */
fun WebApi.Companion._getAppConfig(p: GHGetAppConfigP?): Observable<GHAppConfig> = WebApi.requireInstance().request(Catalogue.Saas, HttpMethod.GET, null, "/app/config",
        JsonUtil.encodeGHGetAppConfigP(p).toString(), { subStr -> JsonUtil.decodeGHAppConfig(subStr) })

/**
 * With the default os of null the parameter object has no field set, so the request text is "{}".
 * A non-null os is sent as whatever encodeClientOs returns for it.
 */
fun WebApi.Companion.getAppConfig(os: ClientOs? = null): Observable<GHAppConfig> = WebApi._getAppConfig(GHGetAppConfigP(os))

/**
 * Built the same way as _getAppConfig: p must be non-null, the request text comes from
 * encodeGHGetCustomTokenP, and the response is decoded by decodeGHYsAccessToken.
 */
fun WebApi.Companion._getCustomToken(p: GHGetCustomTokenP?): Observable<GHYsAccessToken> = WebApi.requireInstance().request(Catalogue.Saas, HttpMethod.GET, null, "/smarthome/custom/token",
        JsonUtil.encodeGHGetCustomTokenP(p).toString(), { subStr -> JsonUtil.decodeGHYsAccessToken(subStr) })

/**
 * platform fills the customPlatform field of the parameter object. For example,
 * GHCustomPlatform.YS is sent as {"customPlatform":1}, and a null platform sends "{}".
 */
fun WebApi.Companion.getCustomToken(platform: GHCustomPlatform? = null): Observable<GHYsAccessToken> = WebApi._getCustomToken(GHGetCustomTokenP(platform))

/**
 * Same pattern again: p must be non-null, and the response text goes to decodeGHH5VersionItem.
 */
fun WebApi.Companion._getWebLatestVersion(p: GHGetWebLatestVersionP?): Observable<GHH5VersionItem> = WebApi.requireInstance().request(Catalogue.Saas, HttpMethod.GET, null, "/app/versions/h5/latest",
        JsonUtil.encodeGHGetWebLatestVersionP(p).toString(), { subStr -> JsonUtil.decodeGHH5VersionItem(subStr) })

/**
 * Both arguments are optional and are left out of the request when null. For example,
 * getWebLatestVersion(120) sends {"appVersionCode":120}, and passing an os as well adds its
 * encodeClientOs value under "os".
 */
fun WebApi.Companion.getWebLatestVersion(appVersionCode: Int? = null, os: ClientOs? = null): Observable<GHH5VersionItem> = WebApi._getWebLatestVersion(GHGetWebLatestVersionP(appVersionCode, os))

/**
 * Returns null for null or empty text, and also for text that is not a JSON object, because the
 * JSONObject constructor's exception is caught below. Callers therefore cannot tell missing data
 * from malformed data. Each field is read through JsonUtil.getString, so how an absent key turns
 * out depends on that helper.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHALiLog(text: String?): GHALiLog? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHALiLog(
                endPoint = JsonUtil.getString(json, "endPoint"),
                project = JsonUtil.getString(json, "project"),
                store = JsonUtil.getString(json, "store"),
                accessKey = JsonUtil.getString(json, "accessKey"),
                accessSecret = JsonUtil.getString(json, "accessSecret")                )
    } catch (ex: Exception) {
        // The failure is only printed, never rethrown; every object decoder in this file ends the
        // same way.
        ex.printStackTrace()
        return null
    }
}

/**
 * Returns the JSONObject typed as Any, so callers either embed it in a parent object or call
 * toString() on it. A null model is rejected here, whereas the decoders return null instead.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHALiLog(log: GHALiLog?): Any {
    if(log == null) {
        throw NullPointerException("GHALiLog is null")
    }
    val json = org.json.JSONObject()
    // Null fields are skipped rather than written as JSON null, so a model with every field null
    // encodes to {}.
    log.endPoint?.let { json.put("endPoint", it) }
    log.project?.let { json.put("project", it) }
    log.store?.let { json.put("store", it) }
    log.accessKey?.let { json.put("accessKey", it) }
    log.accessSecret?.let { json.put("accessSecret", it) }
    return json
}

/**
 * Same rules as decodeGHALiLog: empty or non-object text gives null, and both strings come from
 * JsonUtil.getString.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHALiPush(text: String?): GHALiPush? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHALiPush(
                appKey = JsonUtil.getString(json, "appKey"),
                appSecret = JsonUtil.getString(json, "appSecret")                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

/**
 * Throws NullPointerException for null input and writes only the non-null keys.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHALiPush(push: GHALiPush?): Any {
    if(push == null) {
        throw NullPointerException("GHALiPush is null")
    }
    val json = org.json.JSONObject()
    push.appKey?.let { json.put("appKey", it) }
    push.appSecret?.let { json.put("appSecret", it) }
    return json
}

/**
 * Four string fields, read the same way as in decodeGHALiLog; empty or malformed text gives null.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHALiStorage(text: String?): GHALiStorage? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHALiStorage(
                endPoint = JsonUtil.getString(json, "endPoint"),
                bucketName = JsonUtil.getString(json, "bucketName"),
                accessKey = JsonUtil.getString(json, "accessKey"),
                accessSecret = JsonUtil.getString(json, "accessSecret")                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHALiStorage(storage: GHALiStorage?): Any {
    if(storage == null) {
        throw NullPointerException("GHALiStorage is null")
    }
    val json = org.json.JSONObject()
    storage.endPoint?.let { json.put("endPoint", it) }
    storage.bucketName?.let { json.put("bucketName", it) }
    storage.accessKey?.let { json.put("accessKey", it) }
    storage.accessSecret?.let { json.put("accessSecret", it) }
    return json
}

/**
 * Decodes each of the six sections independently. For a key that is present and not JSON null,
 * json.getString returns the nested object's JSON text, which the section's own decoder parses
 * again. A missing, null or malformed section therefore nulls only that field. For example,
 * {"push":{"appKey":"k"},"log":null} yields a config whose push holds appKey "k" and whose other
 * sections are null.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHAppConfig(text: String?): GHAppConfig? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        // The has/isNull guard is needed because getString throws on a missing key. Without the
        // guard, that exception would reach the catch below and discard the whole config instead
        // of just the one section.
        return GHAppConfig(
                share = JsonUtil.decodeGHShareConfig(if(json.has("share") && !json.isNull("share")) json.getString("share") else null),
                push = JsonUtil.decodeGHALiPush(if(json.has("push") && !json.isNull("push")) json.getString("push") else null),
                storage = JsonUtil.decodeGHALiStorage(if(json.has("storage") && !json.isNull("storage")) json.getString("storage") else null),
                log = JsonUtil.decodeGHALiLog(if(json.has("log") && !json.isNull("log")) json.getString("log") else null),
                basic = JsonUtil.decodeGHBasic(if(json.has("basic") && !json.isNull("basic")) json.getString("basic") else null),
                smartDeviceConfiguration = JsonUtil.decodeGHSmartDeviceConfiguration(if(json.has("smartDeviceConfiguration") && !json.isNull("smartDeviceConfiguration")) json.getString("smartDeviceConfiguration") else null)                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

/**
 * Each present section is stored as a nested JSONObject from its own encoder, not as a string. The
 * result is one nested document that decodeGHAppConfig can read back through getString.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHAppConfig(config: GHAppConfig?): Any {
    if(config == null) {
        throw NullPointerException("GHAppConfig is null")
    }
    val json = org.json.JSONObject()
    config.share?.let { json.put("share", JsonUtil.encodeGHShareConfig(it)) }
    config.push?.let { json.put("push", JsonUtil.encodeGHALiPush(it)) }
    config.storage?.let { json.put("storage", JsonUtil.encodeGHALiStorage(it)) }
    config.log?.let { json.put("log", JsonUtil.encodeGHALiLog(it)) }
    config.basic?.let { json.put("basic", JsonUtil.encodeGHBasic(it)) }
    config.smartDeviceConfiguration?.let { json.put("smartDeviceConfiguration", JsonUtil.encodeGHSmartDeviceConfiguration(it)) }
    return json
}

/**
 * Shared by the qq and weixin entries of GHShareConfig; empty or non-object text gives null.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHAppKey(text: String?): GHAppKey? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHAppKey(
                appId = JsonUtil.getString(json, "appId"),
                appKey = JsonUtil.getString(json, "appKey")                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHAppKey(key: GHAppKey?): Any {
    if(key == null) {
        throw NullPointerException("GHAppKey is null")
    }
    val json = org.json.JSONObject()
    key.appId?.let { json.put("appId", it) }
    key.appKey?.let { json.put("appKey", it) }
    return json
}

/**
 * Both intervals are read with JsonUtil.getInt. No unit or range is checked here, so whatever
 * integer the helper returns is kept as is.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHBasic(text: String?): GHBasic? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHBasic(
                deviceStatusFetchInterval = JsonUtil.getInt(json, "deviceStatusFetchInterval"),
                deviceIdentifierFetchInterval = JsonUtil.getInt(json, "deviceIdentifierFetchInterval")                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHBasic(basic: GHBasic?): Any {
    if(basic == null) {
        throw NullPointerException("GHBasic is null")
    }
    val json = org.json.JSONObject()
    // Written as JSON numbers, which matches the getInt reads in decodeGHBasic.
    basic.deviceStatusFetchInterval?.let { json.put("deviceStatusFetchInterval", it.toInt()) }
    basic.deviceIdentifierFetchInterval?.let { json.put("deviceIdentifierFetchInterval", it.toInt()) }
    return json
}

/**
 * Maps an integer code in text form back to the enum. "1" gives YS and any other number gives
 * null. Null text skips toInt and falls to else. Non-numeric text such as "x" throws
 * NumberFormatException, which is caught and returned as null without a printed stack trace.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHCustomPlatform(text: String?): GHCustomPlatform? {
    return try {
        when(text?.toInt()) {
                    1 -> GHCustomPlatform.YS
                    else -> null
        }
    } catch(ex: Exception) {
        null
    }
}

/**
 * Inverse of decodeGHCustomPlatform: YS encodes to 1. The result is an Int? rather than a
 * JSONObject, so it is stored as a plain JSON number, and null input returns null instead of
 * throwing.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHCustomPlatform(platform: GHCustomPlatform?): Int? {
    return when(platform) {
        GHCustomPlatform.YS -> 1
        else -> null
    }
}

/**
 * os is read as text and handed to decodeClientOs; a missing or JSON-null os becomes null.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHGetAppConfigP(text: String?): GHGetAppConfigP? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHGetAppConfigP(
                os = JsonUtil.decodeClientOs(if(json.has("os") && !json.isNull("os")) json.getString("os") else null)                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHGetAppConfigP(p: GHGetAppConfigP?): Any {
    if(p == null) {
        throw NullPointerException("GHGetAppConfigP is null")
    }
    val json = org.json.JSONObject()
    p.os?.let { json.put("os", JsonUtil.encodeClientOs(it)) }
    return json
}

/**
 * The code is written as a number but read back with getString, so 1 arrives as "1" and decodes to
 * YS.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHGetCustomTokenP(text: String?): GHGetCustomTokenP? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHGetCustomTokenP(
                customPlatform = JsonUtil.decodeGHCustomPlatform(if(json.has("customPlatform") && !json.isNull("customPlatform")) json.getString("customPlatform") else null)                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHGetCustomTokenP(p: GHGetCustomTokenP?): Any {
    if(p == null) {
        throw NullPointerException("GHGetCustomTokenP is null")
    }
    val json = org.json.JSONObject()
    // If encodeGHCustomPlatform returns null, JSONObject.put with a null value removes the key, so
    // the field is left out rather than written as JSON null.
    p.customPlatform?.let { json.put("customPlatform", JsonUtil.encodeGHCustomPlatform(it)) }
    return json
}

/**
 * appVersionCode goes through JsonUtil.getInt, while os uses the same has/isNull guard as the
 * nested values.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHGetWebLatestVersionP(text: String?): GHGetWebLatestVersionP? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHGetWebLatestVersionP(
                appVersionCode = JsonUtil.getInt(json, "appVersionCode"),
                os = JsonUtil.decodeClientOs(if(json.has("os") && !json.isNull("os")) json.getString("os") else null)                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHGetWebLatestVersionP(p: GHGetWebLatestVersionP?): Any {
    if(p == null) {
        throw NullPointerException("GHGetWebLatestVersionP is null")
    }
    val json = org.json.JSONObject()
    // appVersionCode is written as a JSON number so decodeGHGetWebLatestVersionP can read it back
    // with getInt.
    p.appVersionCode?.let { json.put("appVersionCode", it.toInt()) }
    p.os?.let { json.put("os", JsonUtil.encodeClientOs(it)) }
    return json
}

/**
 * A flat model: strings come from getString, the version codes and optlock from getInt, and
 * createTime and updateTime from getLong so they are not narrowed to Int. Empty or malformed text
 * gives null.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHH5VersionItem(text: String?): GHH5VersionItem? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHH5VersionItem(
                id = JsonUtil.getString(json, "id"),
                appId = JsonUtil.getString(json, "appId"),
                updateContent = JsonUtil.getString(json, "updateContent"),
                url = JsonUtil.getString(json, "url"),
                md5 = JsonUtil.getString(json, "md5"),
                versionName = JsonUtil.getString(json, "versionName"),
                versionCode = JsonUtil.getInt(json, "versionCode"),
                androidAppVersionCode = JsonUtil.getInt(json, "androidAppVersionCode"),
                iosAppVersionCode = JsonUtil.getInt(json, "iosAppVersionCode"),
                createTime = JsonUtil.getLong(json, "createTime"),
                updateTime = JsonUtil.getLong(json, "updateTime"),
                createUser = JsonUtil.getString(json, "createUser"),
                createUserId = JsonUtil.getString(json, "createUserId"),
                updateUser = JsonUtil.getString(json, "updateUser"),
                updateUserId = JsonUtil.getString(json, "updateUserId"),
                optlock = JsonUtil.getInt(json, "optlock")                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

/**
 * Writes the same keys the decoder reads, skipping nulls, so the two stay symmetric key for key.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHH5VersionItem(item: GHH5VersionItem?): Any {
    if(item == null) {
        throw NullPointerException("GHH5VersionItem is null")
    }
    val json = org.json.JSONObject()
    item.id?.let { json.put("id", it) }
    item.appId?.let { json.put("appId", it) }
    item.updateContent?.let { json.put("updateContent", it) }
    item.url?.let { json.put("url", it) }
    item.md5?.let { json.put("md5", it) }
    item.versionName?.let { json.put("versionName", it) }
    item.versionCode?.let { json.put("versionCode", it.toInt()) }
    item.androidAppVersionCode?.let { json.put("androidAppVersionCode", it.toInt()) }
    item.iosAppVersionCode?.let { json.put("iosAppVersionCode", it.toInt()) }
    // Timestamps are written as Long to match the getLong read, so a value outside Int range such
    // as 3000000000 keeps its full width.
    item.createTime?.let { json.put("createTime", it.toLong()) }
    item.updateTime?.let { json.put("updateTime", it.toLong()) }
    item.createUser?.let { json.put("createUser", it) }
    item.createUserId?.let { json.put("createUserId", it) }
    item.updateUser?.let { json.put("updateUser", it) }
    item.updateUserId?.let { json.put("updateUserId", it) }
    item.optlock?.let { json.put("optlock", it.toInt()) }
    return json
}

/**
 * Both entries go through decodeGHAppKey. A malformed qq object leaves qq null while weixin can
 * still decode.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHShareConfig(text: String?): GHShareConfig? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHShareConfig(
                qq = JsonUtil.decodeGHAppKey(if(json.has("qq") && !json.isNull("qq")) json.getString("qq") else null),
                weixin = JsonUtil.decodeGHAppKey(if(json.has("weixin") && !json.isNull("weixin")) json.getString("weixin") else null)                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

/**
 * Each entry is nested as its own object produced by encodeGHAppKey.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHShareConfig(config: GHShareConfig?): Any {
    if(config == null) {
        throw NullPointerException("GHShareConfig is null")
    }
    val json = org.json.JSONObject()
    config.qq?.let { json.put("qq", JsonUtil.encodeGHAppKey(it)) }
    config.weixin?.let { json.put("weixin", JsonUtil.encodeGHAppKey(it)) }
    return json
}

/**
 * Wraps the single nested yingshi object, guarded by has/isNull like the sections of GHAppConfig.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHSmartDeviceConfiguration(text: String?): GHSmartDeviceConfiguration? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHSmartDeviceConfiguration(
                yingshi = JsonUtil.decodeGHYSConfig(if(json.has("yingshi") && !json.isNull("yingshi")) json.getString("yingshi") else null)                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHSmartDeviceConfiguration(configuration: GHSmartDeviceConfiguration?): Any {
    if(configuration == null) {
        throw NullPointerException("GHSmartDeviceConfiguration is null")
    }
    val json = org.json.JSONObject()
    configuration.yingshi?.let { json.put("yingshi", JsonUtil.encodeGHYSConfig(it)) }
    return json
}

/**
 * Single-field model; empty or malformed text gives null.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHYSConfig(text: String?): GHYSConfig? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHYSConfig(
                appKey = JsonUtil.getString(json, "appKey")                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHYSConfig(config: GHYSConfig?): Any {
    if(config == null) {
        throw NullPointerException("GHYSConfig is null")
    }
    val json = org.json.JSONObject()
    config.appKey?.let { json.put("appKey", it) }
    return json
}

/**
 * Serves as the response decoder of _getCustomToken. accessToken is read with getString and
 * expireTime with getLong, and empty or malformed response text gives null.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.decodeGHYsAccessToken(text: String?): GHYsAccessToken? {
    try {
        if(TextUtils.isEmpty(text)) {
            return null
        }
        val json = org.json.JSONObject(text)
        return GHYsAccessToken(
                accessToken = JsonUtil.getString(json, "accessToken"),
                expireTime = JsonUtil.getLong(json, "expireTime")                )
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

/**
 * expireTime is written as a Long to match the getLong read in decodeGHYsAccessToken.
 */
fun com.telnevio.aihomelib.utils.JsonUtil.Companion.encodeGHYsAccessToken(token: GHYsAccessToken?): Any {
    if(token == null) {
        throw NullPointerException("GHYsAccessToken is null")
    }
    val json = org.json.JSONObject()
    token.accessToken?.let { json.put("accessToken", it) }
    token.expireTime?.let { json.put("expireTime", it.toLong()) }
    return json
}
