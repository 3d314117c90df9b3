/*
 * Converts the log models between JSON text and objects, and sends the login request that returns
 * a token. Each decoder parses a string with org.json, returns null on empty input and turns any
 * exception into null. Each encoder rejects null with a NullPointerException and writes only
 * non-null fields. Enum fields travel as integer codes: encoders produce an Int, and decoders take
 * the code as text. _nsdpLogin ties these together: encodeLogNsdpLoginP builds the request body
 * and decodeLogNsdpToken, with decodeLogNsdpExtend for its nested object, turns the reply into a
 * token.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONObject
import unnamed.ApartmentEvents
import unnamed.Catalogue
import unnamed.HttpMethod
import android.text.TextUtils

/**
 * 日志基础领域实体和转换辅助
 */

fun JsonUtil.Companion.decodeLogNsdpExtend(json: String?): LogNsdpExtend? {
    // Any parse failure, including malformed JSON, is caught below, so callers only ever get a
    // value or null.
    return try {
        // TextUtils.isEmpty is true for both null and zero-length text, so either returns null
        // before JSONObject is built.
        if (TextUtils.isEmpty(json)) return null
        JSONObject(json).run {
            LogNsdpExtend(
                whitelistStatus =  getBoolean(this, "whitelistStatus"),
            )
        }
    } catch (e: Exception) {
        // The exception is only printed, so callers cannot tell malformed input from empty input;
        // both give null.
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeLogNsdpExtend(extend: LogNsdpExtend?): Any {
    // Unlike the decoders, encoders fail at once on null instead of returning an empty object.
    if (extend == null) throw NullPointerException("LogNsdpExtend is null")
    return JSONObject().apply {
        // A null field is left out of the object rather than written as JSON null.
        extend.whitelistStatus?.let { put("whitelistStatus", it) }
    }
}

fun JsonUtil.Companion.decodeLogNsdpLoginP(json: String?): LogNsdpLoginP? {
    return try {
        if (TextUtils.isEmpty(json)) return null
        JSONObject(json).run {
            LogNsdpLoginP(
                ip =  getString(this, "ip"),
                port =  getInt(this, "port"),
                secret =  getString(this, "secret"),
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeLogNsdpLoginP(p: LogNsdpLoginP?): Any {
    if (p == null) throw NullPointerException("LogNsdpLoginP is null")
    return JSONObject().apply {
        p.ip?.let { put("ip", it) }
        p.port?.let { put("port", it.toInt()) }
        p.secret?.let { put("secret", it) }
    }
}

fun JsonUtil.Companion.decodeLogNsdpToken(json: String?): LogNsdpToken? {
    return try {
        if (TextUtils.isEmpty(json)) return null
        JSONObject(json).run {
            // The nested extend value is read back as text and parsed again by
            // decodeLogNsdpExtend; a missing or JSON-null key gives a null extend, not a failure.
            LogNsdpToken(
                token =  getString(this, "token"),
                expireTime =  getLong(this, "expireTime"),
                extend =  decodeLogNsdpExtend(if (has("extend") && !isNull("extend")) getString("extend") else null),
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeLogNsdpToken(token: LogNsdpToken?): Any {
    if (token == null) throw NullPointerException("LogNsdpToken is null")
    return JSONObject().apply {
        token.token?.let { put("token", it) }
        token.expireTime?.let { put("expireTime", it.toLong()) }
        // Nests extend as a JSONObject, the shape decodeLogNsdpToken reads back.
        token.extend?.let { put("extend", encodeLogNsdpExtend(it)) }
    }
}

/**
 * All three login fields default to null, and null fields are dropped from the body by
 * encodeLogNsdpLoginP.
 */
fun WebApi.Companion.nsdpLogin(
    ip: String? = null,
    port: Int? = null,
    secret: String? = null
): Observable<LogNsdpToken> = _nsdpLogin(
    LogNsdpLoginP(ip, port, secret)
)

/**
 * The catalogue is chosen from ApartmentEvents.isGatewayMode() on every call, so a mode change
 * applies to the next login. The reply text goes through decodeLogNsdpToken, which yields null on
 * bad JSON.
 */
fun WebApi.Companion._nsdpLogin(p: LogNsdpLoginP): Observable<LogNsdpToken> = requireInstance().request(
    catalogue = if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas,
    method = HttpMethod.POST,
    path = "/smarthome/login",
    json = JsonUtil.encodeLogNsdpLoginP(p).toString(),
    transform = { subStr: String -> JsonUtil.decodeLogNsdpToken(subStr) },
)


/**
 * Codes arrive as text, for example from getString on a numeric field. "2" gives Debug and "9"
 * gives null, while "2.0" or "abc" fail toInt and also give null.
 */
fun JsonUtil.Companion.decodeLogLevel(value: String?): LogLevel? {
    if (value == null) return null
    return try {
        // The numbering does not follow severity (Error is 1, Warn is 4), so do not compare codes
        // as ranks, and keep this table identical to encodeLogLevel.
        when (value.toInt()) {
            1 -> LogLevel.Error
            2 -> LogLevel.Debug
            3 -> LogLevel.Verbose
            4 -> LogLevel.Warn
            5 -> LogLevel.Info
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * This is the inverse of decodeLogLevel; the when covers every constant, so a non-null level
 * always yields a code.
 */
fun JsonUtil.Companion.encodeLogLevel(level: LogLevel?): Int? {
    if (level == null) return null
    return when (level) {
        LogLevel.Error -> 1
        LogLevel.Debug -> 2
        LogLevel.Verbose -> 3
        LogLevel.Warn -> 4
        LogLevel.Info -> 5
    }
}

/**
 * Maps 0 to 3 onto LogType; any other number, or text that is not a number, gives null.
 */
fun JsonUtil.Companion.decodeLogType(value: String?): LogType? {
    if (value == null) return null
    return try {
        when (value.toInt()) {
            0 -> LogType.WebApi
            1 -> LogType.ThirdService
            2 -> LogType.DataBase
            3 -> LogType.Default
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeLogType(type: LogType?): Int? {
    if (type == null) return null
    return when (type) {
        LogType.WebApi -> 0
        LogType.ThirdService -> 1
        LogType.DataBase -> 2
        LogType.Default -> 3
    }
}

/**
 * Only 0 (ios) and 1 (android) are known; anything else decodes to null.
 */
fun JsonUtil.Companion.decodeLogAppType(value: String?): LogAppType? {
    if (value == null) return null
    return try {
        when (value.toInt()) {
            0 -> LogAppType.ios
            1 -> LogAppType.android
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeLogAppType(type: LogAppType?): Int? {
    if (type == null) return null
    return when (type) {
        LogAppType.ios -> 0
        LogAppType.android -> 1
    }
}

fun JsonUtil.Companion.decodeLogUploadPkg(json: String?): LogUploadPkg? {
    return try {
        if (TextUtils.isEmpty(json)) return null
        // Each enum field goes through its own decoder, so an unknown code leaves only that field
        // null while the rest of the package still decodes.
        JSONObject(json).run {
            LogUploadPkg(
                uid =  getString(this, "uid"),
                appName =  getString(this, "appName"),
                appVersion =  getString(this, "appVersion"),
                logType =  decodeLogType(if (has("logType") && !isNull("logType")) getString("logType") else null),
                content =  getString(this, "content"),
                level =  decodeLogLevel(if (has("level") && !isNull("level")) getString("level") else null),
                appType =  decodeLogAppType(if (has("appType") && !isNull("appType")) getString("appType") else null),
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Enum fields are written as integer codes, the form the matching decoders accept back as text.
 */
fun JsonUtil.Companion.encodeLogUploadPkg(pkg: LogUploadPkg?): Any {
    if (pkg == null) throw NullPointerException("LogUploadPkg is null")
    return JSONObject().apply {
        pkg.uid?.let { put("uid", it) }
        pkg.appName?.let { put("appName", it) }
        pkg.appVersion?.let { put("appVersion", it) }
        pkg.logType?.let { put("logType", encodeLogType(it)) }
        pkg.content?.let { put("content", it) }
        pkg.level?.let { put("level", encodeLogLevel(it)) }
        pkg.appType?.let { put("appType", encodeLogAppType(it)) }
    }
}
