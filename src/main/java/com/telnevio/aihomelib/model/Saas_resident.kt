/*
 * Converts family-member records between org.json objects and model types, and wraps the family
 * endpoints of the Saas catalogue as Observables. Decoders take raw JSON text and return null for
 * empty or unparseable input, decoding nested zone-permission arrays element by element. Encoders
 * throw NullPointerException on null input and write only the fields that are set. Request
 * functions send paths under /smarthome/families through requireInstance().request or requestUnit,
 * some via underscore-prefixed helpers that encode the body, and they decode responses with the
 * same decoders.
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

// 家庭成员

fun JsonUtil.Companion.decodeGHZonePermission(json: String?): GHZonePermission?
{
    try
    {
        // TextUtils.isEmpty is true for both null and "", so either returns null before JSONObject
        // parsing is attempted.
        if (TextUtils.isEmpty(json))
        {
            return null
        }
        val data = JSONObject(json)
        // A missing or JSON-null "enable" key passes null to decodeGHBoolEnum, so that function
        // decides what an absent flag becomes.
        return GHZonePermission(
                getString(data, "zoneId"),
                getString(data, "zoneName"),
                decodeGHBoolEnum(if (!data.has("enable") || data.isNull("enable")) null else data.getString("enable")))
    }
    catch (e: Exception)
    {
        // Any parse failure, such as text that is not a JSON object, is logged and turned into
        // null rather than rethrown to the caller.
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHZonePermission(smarthomeZonePermission: GHZonePermission?): Any
{
    // The throw happens on the calling thread, so WebApi helpers that encode a null parameter fail
    // before any Observable is returned.
    if (smarthomeZonePermission == null)
    {
        throw NullPointerException("GHZonePermission is null")
    }
    val data = JSONObject()
    // Null fields are left out rather than written as JSON null, so the output only has keys for
    // values that are set.
    smarthomeZonePermission.zoneId?.also {
        data.put("zoneId", it)
    }
    smarthomeZonePermission.zoneName?.also {
        data.put("zoneName", it)
    }
    smarthomeZonePermission.enable?.also {
        data.put("enable", encodeGHBoolEnum(it))
    }
    return data
}

fun JsonUtil.Companion.decodeGHAddFamilyP(json: String?): GHAddFamilyP?
{
    try
    {
        if (TextUtils.isEmpty(json))
        {
            return null
        }
        val data = JSONObject(json)
        return GHAddFamilyP(
                getString(data, "name"),
                getString(data, "mobilePhone"),
                getString(data, "userApartmentId"),
                try
                {
                    // This inner try isolates the list: a missing or non-array
                    // "zonePermissionCreateReqList" gives a null list while name, phone and
                    // apartment id still decode.
                    val jsonArray = data.getJSONArray("zonePermissionCreateReqList")
                    val list = ArrayList<GHZonePermission>()
                    for (i in 0 until jsonArray.length())
                    {
                        // Each element is serialized again and decoded on its own, and elements
                        // that decode to null are dropped. For example, three entries with one
                        // malformed give an array of two.
                        val itJsonStr = jsonArray.get(i).toString()
                        decodeGHZonePermission(itJsonStr)?.also { list.add(it) }
                    }
                    Array(list.size) { list[it] }
                }
                catch (e: Exception)
                {
                    null
                })
    }
    catch (e: Exception)
    {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHAddFamilyP(addfamilyparam: GHAddFamilyP?): Any
{
    if (addfamilyparam == null)
    {
        throw NullPointerException("GHAddFamilyP is null")
    }
    val data = JSONObject()
    addfamilyparam.name?.also {
        data.put("name", it)
    }
    addfamilyparam.mobilePhone?.also {
        data.put("mobilePhone", it)
    }
    addfamilyparam.userApartmentId?.also {
        data.put("userApartmentId", it)
    }
    addfamilyparam.zonePermissionCreateReqList?.also {
        // Each permission goes through encodeGHZonePermission, so a null element inside the array
        // would throw NullPointerException.
        data.put("zonePermissionCreateReqList", toJsonArray(it) { subModel ->
            encodeGHZonePermission(subModel)
        })
    }
    return data
}

fun JsonUtil.Companion.decodeGHFamilyType(json : String?) : GHFamilyType?
{
    json?.also{
        try {
            // "0" maps to Admin and "1" to User. "2" falls through the when to the final return
            // null, and "abc" makes toInt throw, which is swallowed and also ends at null.
            when (it.toInt()) {
                0 -> return GHFamilyType.Admin
                1 -> return GHFamilyType.User
            }
        }catch (e: Exception){
        }
    }
    return null
}

fun JsonUtil.Companion.encodeGHFamilyType(type: GHFamilyType?): Int?{
    type?.also{
        // The when covers both enum values and mirrors decodeGHFamilyType, so encoding then
        // decoding returns the same type.
        return when(it){
            GHFamilyType.Admin -> 0
            GHFamilyType.User -> 1
        }
    }
    return null
}

fun JsonUtil.Companion.decodeGHFamilyInfo(json: String?): GHFamilyInfo?
{
    try
    {
        if (TextUtils.isEmpty(json))
        {
            return null
        }
        val data = JSONObject(json)
        // A missing or JSON-null "type" decodes to a null type instead of failing the whole
        // record.
        return GHFamilyInfo(
                getString(data, "id"),
                getString(data, "name"),
                getString(data, "mobilePhone"),
                getString(data, "avatar"),
                getString(data, "apartmentName"),
                decodeGHFamilyType(if (!data.has("type") || data.isNull("type")) null else data.getString("type")),
                try
                {
                    // The response list is read from "smarthomeZonePermissionList", whereas the
                    // add and update request bodies use "zonePermissionCreateReqList".
                    val jsonArray = data.getJSONArray("smarthomeZonePermissionList")
                    val list = ArrayList<GHZonePermission>()
                    for (i in 0 until jsonArray.length())
                    {
                        val itJsonStr = jsonArray.get(i).toString()
                        decodeGHZonePermission(itJsonStr)?.also { list.add(it) }
                    }
                    Array(list.size) { list[it] }
                }
                catch (e: Exception)
                {
                    null
                })
    }
    catch (e: Exception)
    {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHFamilyInfo(familyInfo: GHFamilyInfo?): Any
{
    if (familyInfo == null)
    {
        throw NullPointerException("GHFamilyInfo is null")
    }
    val data = JSONObject()
    familyInfo.id?.also {
        data.put("id", it)
    }
    familyInfo.name?.also {
        data.put("name", it)
    }
    familyInfo.mobilePhone?.also {
        data.put("mobilePhone", it)
    }
    familyInfo.avatar?.also {
        data.put("avatar", it)
    }
    familyInfo.apartmentName?.also {
        data.put("apartmentName", it)
    }
    familyInfo.type?.also {
        // it is non-null here, so encodeGHFamilyType always yields 0 or 1 and never puts a null
        // value.
        data.put("type", encodeGHFamilyType(it))
    }
    familyInfo.smarthomeZonePermissionList?.also {
        data.put("smarthomeZonePermissionList", toJsonArray(it) { subModel ->
            encodeGHZonePermission(subModel)
        })
    }
    return data
}

fun JsonUtil.Companion.decodeGHUpdateFamilyP(json: String?): GHUpdateFamilyP?
{
    try
    {
        if (TextUtils.isEmpty(json))
        {
            return null
        }
        val data = JSONObject(json)
        return GHUpdateFamilyP(
                try
                {
                    // The object has only this field, so a missing or malformed list still yields
                    // a GHUpdateFamilyP holding null, not a null result.
                    val jsonArray = data.getJSONArray("zonePermissionCreateReqList")
                    val list = ArrayList<GHZonePermission>()
                    for (i in 0 until jsonArray.length())
                    {
                        val itJsonStr = jsonArray.get(i).toString()
                        decodeGHZonePermission(itJsonStr)?.also { list.add(it) }
                    }
                    Array(list.size) { list[it] }
                }
                catch (e: Exception)
                {
                    null
                })
    }
    catch (e: Exception)
    {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHUpdateFamilyP(updatefamilyparam: GHUpdateFamilyP?): Any
{
    if (updatefamilyparam == null)
    {
        throw NullPointerException("GHUpdateFamilyP is null")
    }
    val data = JSONObject()
    // With a null list nothing is added and the body sent is "{}".
    updatefamilyparam.zonePermissionCreateReqList?.also {
        data.put("zonePermissionCreateReqList", toJsonArray(it) { subModel ->
            encodeGHZonePermission(subModel)
        })
    }
    return data
}

/**
 * 新建家庭成员
 */
fun WebApi.Companion.addFamily(name: String? = null,
                               mobilePhone: String? = null,
                               userApartmentId: String? = null,
                               zonePermissionCreateReqList: Array<GHZonePermission>? = null): Observable<Unit>
{
    // Every argument defaults to null, and encodeGHAddFamilyP omits null fields, so unset
    // arguments are absent from the POST body.
    return WebApi._addFamily(GHAddFamilyP(
            name = name,
            mobilePhone = mobilePhone,
            userApartmentId = userApartmentId,
            zonePermissionCreateReqList = zonePermissionCreateReqList))
}

/**
 * 权限变更
 */
fun WebApi.Companion.updateFamily(zonePermissionCreateReqList : Array<GHZonePermission>? = null, userId: String): Observable<Unit>
{
    // userId only chooses the path segment; the permission list is the sole content of the body.
    return WebApi._updateFamily(GHUpdateFamilyP(zonePermissionCreateReqList), userId)
}

/**
 * 家庭成员删除
 */
fun WebApi.Companion.deleteFamily(userId: String): Observable<Unit>
{
    return Catalogue.Saas.let {
        // userId is inserted into the path by String.format as given; the DELETE carries no body.
        requireInstance().requestUnit(it, HttpMethod.DELETE, null,
                String.format("/smarthome/families/%s", userId), null)
    }
}

/**
 * 获取家庭成员
 */
fun WebApi.Companion.getFamilies(page: Int? = null,
                                 eachPage: Int? = null,
                                 apartmentId: String? = null,
                                 address: String? = null): Observable<kotlin.Pair<Array<GHFamilyInfo>, GHSaasListResult>>
{
    // page and eachPage are sent as page and size; the list request carries no apartment or
    // address filter.
    return WebApi._getFamilies(GHSaasListRequest(
            page = page,
            size = eachPage))
}

/**
 * 获取家庭成员信息
 */
fun WebApi.Companion.getFamilyInfo(userId: String): Observable<GHFamilyInfo?>
{
    return Catalogue.Saas.let {
        // The response text is decoded by decodeGHFamilyInfo, which yields null for an empty or
        // malformed body.
        requireInstance().request(it, HttpMethod.GET, null,
                String.format("/smarthome/families/%s", userId), null, { subStr ->
            JsonUtil.decodeGHFamilyInfo(subStr)
        })
    }
}

/**
 * 户主家庭成员转让
 */
fun WebApi.Companion.changeApartmentRoot(id: String): Observable<Unit>
{
    return Catalogue.Saas.let {
        // The PUT sends no body; the member id in the path is the only input.
        requireInstance().requestUnit(it, HttpMethod.PUT, null,
                        String.format("/smarthome/families/manager/%s", id), null)
    }
}

fun WebApi.Companion._addFamily(addFamilyParam: GHAddFamilyP?): Observable<Unit>
{
    return Catalogue.Saas.let {
        // The encoded JSONObject is turned into text with toString for the request body.
        requireInstance().requestUnit(it, HttpMethod.POST, null,
                "/smarthome/families", JsonUtil.encodeGHAddFamilyP(addFamilyParam).toString())
    }
}

fun WebApi.Companion._getFamilies(saaslistParam: GHSaasListRequest?): Observable<kotlin.Pair<Array<GHFamilyInfo>, GHSaasListResult>>
{
    return Catalogue.Saas.let {
        // Paging values are serialized by encodeGHSaasListRequest; fields left null are handled by
        // that encoder.
        requireInstance().request(it, HttpMethod.GET, null,
                "/smarthome/families", JsonUtil.encodeGHSaasListRequest(saaslistParam).toString(), { subStr ->
            try
            {
                // A body that is not a JSON array makes the constructor throw, and the catch
                // returns an empty array, so callers see zero members instead of an error.
                // Elements that fail to decode are skipped.
                val jsonArray = JSONArray(subStr)
                val list = ArrayList<GHFamilyInfo>()
                for (i in 0 until jsonArray.length())
                {
                    val itJsonStr = jsonArray.get(i).toString()
                    JsonUtil.decodeGHFamilyInfo(itJsonStr)?.also { list.add(it) }
                }
                list.toTypedArray()
            }
            catch (e: Exception)
            {
                e.printStackTrace()
                arrayOf<GHFamilyInfo>()
            }
        }, true)
    }
}

fun WebApi.Companion._updateFamily(updateFamilyParam: GHUpdateFamilyP?, familyoldId: String): Observable<Unit>
{
    return Catalogue.Saas.let {
        // familyoldId becomes the path segment. A null updateFamilyParam throws from
        // encodeGHUpdateFamilyP before request is reached.
        requireInstance().requestUnit(it, HttpMethod.PUT, null,
                String.format("/smarthome/families/%s", familyoldId),
                JsonUtil.encodeGHUpdateFamilyP(updateFamilyParam).toString())
    }
}
