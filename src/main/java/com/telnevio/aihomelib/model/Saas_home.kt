/*
 * Calls the apartment endpoints of the Saas catalogue and converts apartment records to and from
 * JSON. Each request function builds a path, optionally sends a body made by an encoder, and hands
 * the response text to a transform that decodes it. The decoders return null for empty text or for
 * any parse exception, and they print the stack trace. The encoders throw NullPointerException for
 * a null argument and leave out every property that is null.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Catalogue
import unnamed.HttpMethod
import android.text.TextUtils

/**
 * 获取用户社区
 * GET /smarthome/userApartments
 */
fun WebApi.Companion.getApartments() : Observable<Pair<Array<GHUserApartment>, GHSaasListResult>> {
    // The transform below only builds the array of apartments; the rest of the returned pair comes
    // from the shared request call.
    return WebApi.requireInstance().request(Catalogue.Saas,
        method = HttpMethod.GET,
        path = "/smarthome/userApartments",
        transform = { subStr ->
            try {
                val array = JSONArray(subStr)
                // mapNotNull drops any element whose decode returns null. For example, a
                // three-element array with one malformed object yields two apartments instead of
                // failing the whole list.
                val list = (0 until array.length()).mapNotNull {
                    // Each element is serialized back to text because decodeGHUserApartment takes
                    // a string rather than a JSONObject.
                    val json = array[it].toString()
                    JsonUtil.decodeGHUserApartment(json)
                }
                list.toTypedArray()
            }catch (e: Exception) {
                // If the body is not a JSON array, the caller gets an empty array instead of an
                // error.
                e.printStackTrace()
                arrayOf()
            }
        },
        isList = true)
}

/**
 * A null property is skipped, not written as JSON null. netStatus and type are written through
 * their own enum encoders.
 */
fun JsonUtil.Companion.encodeGHUserApartment(a: GHUserApartment?): Any {
    return a?.let {
        JSONObject().apply {
            it.id?.let { put("id", it) }
            it.apartmentName?.let { put("apartmentName", it) }
            it.gatewaySn?.let { put("gatewaySn", it) }
            it.zoneNum?.let { put("zoneNum", it) }
            it.isDefault?.let { put("isDefault", it) }
            it.netStatus?.let { put("netStatus", encodeGHBoolEnum(it)) }
            it.province?.let { put("province", it) }
            it.city?.let { put("city", it) }
            it.area?.let { put("area", it) }
            it.type?.let { put("type", encodeGHFamilyType(it)) }
        }
    } ?: throw NullPointerException("GHUserApartment is null")
}

fun JsonUtil.Companion.decodeGHUserApartment(sGHUserApartment: String?): GHUserApartment? {
    return try {
        // isEmpty also covers null, so the !! on the next line cannot meet a null value.
        if (!TextUtils.isEmpty(sGHUserApartment)) {
            val x = JSONObject(sGHUserApartment!!)

            val id = getString(x, "id")

            val apartmentName = getString(x, "apartmentName")

            val gatewaySn = getString(x, "gatewaySn")

            val zoneNum = getInt(x, "zoneNum")

            val isDefault = getBoolean(x, "isDefault")

            // The enum fields are read as raw text only when the key exists and is not JSON null;
            // otherwise the enum decoder receives null.
            val netStatus = decodeGHBoolEnum(run {
            val key="netStatus"
            if (x.has(key) && !x.isNull(key)) x.getString(key) else null
            })

            val province = getString(x, "province")

            val city = getString(x, "city")

            val area = getString(x, "area")

            val type = decodeGHFamilyType(run {
            val key="type"
            if (x.has(key) && !x.isNull(key)) x.getString(key) else null
            })

            // The arguments are positional, so their order must match the constructor of
            // GHUserApartment.
            GHUserApartment(id,apartmentName,gatewaySn,zoneNum,isDefault,netStatus,province,city,area,type)
        } else {
            null
        }
    } catch (e: Exception) {
        // Malformed JSON or any other exception becomes a null result after its stack trace is
        // printed.
        null.also { e.printStackTrace() }
    }
}


/**
 * 获取社区数据
 * GET /smarthome/userApartments/:id
 */
fun WebApi.Companion.getApartmentInfo(apartmentId: String) : Observable<GHUserApartment> {
    // apartmentId is inserted as is; for example, "42" gives "/smarthome/userApartments/42".
    val url = String.format("/smarthome/userApartments/%s", apartmentId)
    return WebApi.requireInstance().request(Catalogue.Saas,
        method = HttpMethod.GET,
        path = url,
        transform = { subStr -> JsonUtil.decodeGHUserApartment(subStr) })
}

/**
 * 修改社区信息
 * PUT /smarthome/userApartments
 */
fun WebApi.Companion.modifyApartment(p: GHModifyApartmentP) : Observable<Unit> {
    val url = "/smarthome/userApartments"
    // The body carries the new name and region. The reply is reduced to Unit, so nothing from the
    // response reaches the caller.
    return WebApi.requireInstance().requestUnit(Catalogue.Saas,
        method = HttpMethod.PUT,
        path = url,
        json = JsonUtil.encodeGHModifyApartmentP(p).toString()
    )
}

/**
 * 修改社区信息
 * PUT /smarthome/userApartments/:id
 */
fun WebApi.Companion.modifyApartment(apartmentId: String, p: GHModifyApartmentP) : Observable<GHUserApartment> {
    // Unlike the overload without an id, this one puts the id in the path and decodes the reply
    // into an apartment.
    val url = String.format("/smarthome/userApartments/%s", apartmentId)
    return WebApi.requireInstance().request(Catalogue.Saas,
        method = HttpMethod.PUT,
        path = url,
        json = JsonUtil.encodeGHModifyApartmentP(p).toString(),
        transform = { subStr -> JsonUtil.decodeGHUserApartment(subStr) }
    )
}

/**
 * 解绑社区
 * DELETE /smarthome/userApartments/:id
 */
fun WebApi.Companion.unbindApartment(apartmentId: String) : Observable<Unit> {
    val url = String.format("/smarthome/userApartments/%s", apartmentId)
    // No body is sent; only the id in the path identifies the apartment to unbind.
    return WebApi.requireInstance().requestUnit(Catalogue.Saas,
        method = HttpMethod.DELETE,
        path = url)
}

/**
 * Only name and the three region fields are written, and each is written only when it is non-null.
 */
fun JsonUtil.Companion.encodeGHModifyApartmentP(p: GHModifyApartmentP?): Any {
    return p?.let {
        JSONObject().apply {
            it.name?.let { put("name", it) }
            it.province?.let { put("province", it) }
            it.city?.let { put("city", it) }
            it.area?.let { put("area", it) }
        }
    } ?: throw NullPointerException("GHModifyApartmentP is null")
}

/**
 * Empty or malformed text yields null, the same as decodeGHUserApartment.
 */
fun JsonUtil.Companion.decodeGHModifyApartmentP(sGHModifyApartmentP: String?): GHModifyApartmentP? {
    return try {
        if (!TextUtils.isEmpty(sGHModifyApartmentP)) {
            val x = JSONObject(sGHModifyApartmentP!!)

            val name = getString(x, "name")

            val province = getString(x, "province")

            val city = getString(x, "city")

            val area = getString(x, "area")

            GHModifyApartmentP(name,province,city,area)
        } else {
            null
        }
    } catch (e: Exception) {
        null.also { e.printStackTrace() }
    }
}

