/*
 * Converts between the SDK's model types and their JSON or code forms, and exposes two Saas
 * endpoints built on those conversions. The enum helpers map each constant to a fixed int or
 * string code and back, returning null for null or unrecognised input. The object encoders copy
 * each non-null property into a JSONObject. The decoders parse a JSON string back through
 * JsonUtil's typed getters and return null on empty text or any exception. The WebApi functions
 * encode a parameter object as the request body, send it through requireInstance().request, and
 * hand the response text to the matching decoder.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONObject
import unnamed.Catalogue
import unnamed.HttpMethod
import android.text.TextUtils

/**
 * Male encodes to 0 and Female to 1. The else branch makes any other GHGender constant encode as
 * null instead of a code.
 */
fun JsonUtil.Companion.encodeGHGender(gender: GHGender?): Int? {
    if (gender == null) {
        return null
    }
    return when (gender) {
        GHGender.Male -> 0
        GHGender.Female -> 1
        else -> null
    }
}

fun JsonUtil.Companion.decodeGHGender(json: String?): GHGender? {
    if (json == null) {
        return null
    }
    return try {
        // toInt() throws on text such as "1.0" or " 1", and the catch turns that into null. An
        // unlisted number such as 2 also yields null.
        when (json.toInt()) {
            0 -> GHGender.Male
            1 -> GHGender.Female
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeGHBoolEnum(ghbe: GHBoolEnum?): Int? {
    if (ghbe == null) {
        return null
    }
    // Yes is 1 and No is 0, the reverse order from the gender codes, so the decoder below must
    // keep the same pairing.
    return when (ghbe) {
        GHBoolEnum.Yes -> 1
        GHBoolEnum.No -> 0
        else -> null
    }
}

fun JsonUtil.Companion.decodeGHBoolEnum(json: String?): GHBoolEnum? {
    if (json == null) {
        return null
    }
    return try {
        when (json.toInt()) {
            1 -> GHBoolEnum.Yes
            0 -> GHBoolEnum.No
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeGHLanguage(language: GHLanguage?): String? {
    if (language == null) {
        return null
    }
    return when (language) {
        GHLanguage.cn -> "zh-cn"
        GHLanguage.en -> "en"
        else -> null
    }
}

fun JsonUtil.Companion.decodeGHLanguage(json: String?): GHLanguage? {
    if (json == null) {
        return null
    }
    return try {
        // The match is exact and case-sensitive, so "zh-CN" or "en-us" decode to null. toString()
        // on a String returns the same text.
        when (json.toString()) {
            "zh-cn" -> GHLanguage.cn
            "en" -> GHLanguage.en
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeGHToken(token: GHToken?): Any {
    // Unlike the enum helpers, the object encoders throw on null rather than returning null. A
    // null passed to a caller such as _getWeather therefore surfaces as a NullPointerException.
    if (token == null) throw NullPointerException("GHToken is null")
    val jToken = JSONObject()
    //token
    token.token?.let { jToken.put("token", it) }
    //expireTime
    token.expireTime?.let { jToken.put("expireTime", it) }
    //createTime
    token.createTime?.let { jToken.put("createTime", it) }
    return jToken
}
fun JsonUtil.Companion.decodeGHToken(json: String?): GHToken? {
    return try {
        // isEmpty treats both null and "" as empty. This return exits the whole function with null
        // before any parsing.
        if (TextUtils.isEmpty(json))
            return null
        // Malformed text makes the JSONObject constructor throw. The catch below prints the stack
        // trace and returns null instead of propagating.
        val jToken = JSONObject(json)
        val token = getString(jToken, "token")
        val expireTime = getLong(jToken, "expireTime")
        val createTime = getLong(jToken, "createTime")
        GHToken(token, expireTime, createTime)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeGHSaasResponseBody(body: GHSaasResponseBody?): Any {
    if (body == null) throw NullPointerException("GHSaasResponseBody is null")
    val jBody = JSONObject()
    //code
    body.code?.let { jBody.put("code", it) }
    //desc
    body.desc?.let { jBody.put("desc", it) }
    //result
    body.result?.let { jBody.put("result", it) }
    return jBody
}
fun JsonUtil.Companion.decodeGHSaasResponseBody(json: String?): GHSaasResponseBody? {
    return try {
        if (TextUtils.isEmpty(json))
            return null
        val jBody = JSONObject(json)
        val code = getString(jBody, "code")
        val desc = getString(jBody, "desc")
        val result = getString(jBody, "result")
        GHSaasResponseBody(code, desc, result)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeGHSaasListRequest(request: GHSaasListRequest?): Any {
    if (request == null) throw NullPointerException("GHSaasListRequest is null")
    val jRequest = JSONObject()
    //page
    request.page?.let { jRequest.put("page", it) }
    //size
    request.size?.let { jRequest.put("size", it) }
    //sort
    request.sort?.let { jRequest.put("sort", it) }
    //order
    request.order?.let { jRequest.put("order", it) }
    return jRequest
}
fun JsonUtil.Companion.decodeGHSaasListRequest(json: String?): GHSaasListRequest? {
    return try {
        if (TextUtils.isEmpty(json))
            return null
        val jRequest = JSONObject(json)
        // page and size are read as ints, while sort and order are read as strings, mirroring the
        // four keys the encoder writes.
        val page = getInt(jRequest, "page")
        val size = getInt(jRequest, "size")
        val sort = getString(jRequest, "sort")
        val order = getString(jRequest, "order")
        GHSaasListRequest(page, size, sort, order)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeGHSaasListResult(result: GHSaasListResult?): Any {
    if (result == null) throw NullPointerException("GHSaasListResult is null")
    val jResult = JSONObject()
    //elements
    result.elements?.let { jResult.put("elements", it) }
    //totalElements
    result.totalElements?.let { jResult.put("totalElements", it) }
    //totalPages
    result.totalPages?.let { jResult.put("totalPages", it) }
    //currentPage
    result.currentPage?.let { jResult.put("currentPage", it) }
    return jResult
}
fun JsonUtil.Companion.decodeGHSaasListResult(json: String?): GHSaasListResult? {
    return try {
        if (TextUtils.isEmpty(json))
            return null
        val jResult = JSONObject(json)
        // elements is read with getString, while the three paging counts are read with getInt.
        val elements = getString(jResult, "elements")
        val totalElements = getInt(jResult, "totalElements")
        val totalPages = getInt(jResult, "totalPages")
        val currentPage = getInt(jResult, "currentPage")
        GHSaasListResult(elements, totalElements, totalPages, currentPage)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeGHWeather(weather: GHWeather?): Any {
    if (weather == null) throw NullPointerException("GHWeather is null")
    val jWeather = JSONObject()
    //location
    weather.location?.let { jWeather.put("location", it) }
    //pm25
    weather.pm25?.let { jWeather.put("pm25", it) }
    //temperature
    weather.temperature?.let { jWeather.put("temperature", it) }
    //cond
    weather.cond?.let { jWeather.put("cond", it) }
    //wind
    weather.wind?.let { jWeather.put("wind", it) }
    //quality
    weather.quality?.let { jWeather.put("quality", it) }
    //aqi
    weather.aqi?.let { jWeather.put("aqi", it) }
    return jWeather
}
fun JsonUtil.Companion.decodeGHWeather(json: String?): GHWeather? {
    return try {
        if (TextUtils.isEmpty(json))
            return null
        val jWeather = JSONObject(json)
        val location = getString(jWeather, "location")
        val pm25 = getString(jWeather, "pm25")
        val temperature = getString(jWeather, "temperature")
        val cond = getString(jWeather, "cond")
        // wind and aqi are read with getInt, whereas pm25 and temperature, which also look
        // numeric, are read with getString.
        val wind = getInt(jWeather, "wind")
        val quality = getString(jWeather, "quality")
        val aqi = getInt(jWeather, "aqi")
        GHWeather(location, pm25, temperature, cond, wind, quality, aqi)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeGHGetWeatherP(p: GHGetWeatherP?): Any {
    if (p == null) throw NullPointerException("GHGetWeatherP is null")
    val jP = JSONObject()
    //city
    p.city?.let { jP.put("city", it) }
    return jP
}
fun JsonUtil.Companion.decodeGHGetWeatherP(json: String?): GHGetWeatherP? {
    return try {
        if (TextUtils.isEmpty(json))
            return null
        val jP = JSONObject(json)
        val city = getString(jP, "city")
        GHGetWeatherP(city)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun WebApi.Companion._getWeather(p: GHGetWeatherP?): Observable<GHWeather> {
	// Sends a GET to /weather in the Saas catalogue, using the encoded parameters' text as the
	// json argument. For example, city "X" gives {"city":"X"}, and a null city gives {}. The
	// response text is passed to decodeGHWeather.
	return WebApi.requireInstance().request(Catalogue.Saas, HttpMethod.GET,
		path = "/weather", json = JsonUtil.encodeGHGetWeatherP(p).toString(),
		transform = { subStr: String -> JsonUtil.decodeGHWeather(subStr) })
}

fun WebApi.Companion.getWeather(city: String? = null): Observable<GHWeather> {
	// With the default null city, the body sent is {}, because encodeGHGetWeatherP omits null
	// properties.
	return WebApi._getWeather(GHGetWeatherP(city))
}

fun WebApi.Companion.refreshToken(): Observable<GHToken> {
	// Sends a PUT to /token without a json argument, so request's own default applies. The
	// returned text is decoded with decodeGHToken.
	return WebApi.requireInstance().request(Catalogue.Saas, HttpMethod.PUT,
		path = "/token",
		transform = { subStr: String -> JsonUtil.decodeGHToken(subStr) })
}
