/*
 * Converts smart-home scene models to and from JSON and builds the scene HTTP calls on WebApi.
 * Encoders write only the non-null fields of a model into a JSONObject and map each enum to an
 * integer code. Decoders parse a JSON string back; an unknown code, a missing field or a parse
 * failure becomes null instead of an exception. The request functions encode their parameters with
 * these encoders, send them through requireInstance().request or requestUnit, and decode responses
 * with decodeGHScene, dropping items that fail to decode. Wrappers with default arguments build
 * the parameter object and delegate to the underscore-prefixed functions.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Catalogue
import unnamed.ApartmentEvents
import unnamed.HttpMethod
import android.text.TextUtils

/******* GHSceneType *******/

fun JsonUtil.Companion.encodeGHSceneType(ghType: GHSceneType?): Int? {
    // Codes 1 to 10 must stay in step with decodeGHSceneType, which reads the same numbers back. A
    // null input passes through as null, though encodeGHScene never calls this with null because
    // it checks icon first.
    return when (ghType) {
        GHSceneType.Other -> 1
        GHSceneType.OffHome -> 2
        GHSceneType.AtHome -> 3
        GHSceneType.Sleep -> 4
        GHSceneType.GetUp -> 5
        GHSceneType.Meeting -> 6
        GHSceneType.Food -> 7
        GHSceneType.Media -> 8
        GHSceneType.Read -> 9
        GHSceneType.Play -> 10
        null -> null
    }
}

fun JsonUtil.Companion.decodeGHSceneType(value: String?): GHSceneType? {
    // A null value reaches the else branch and yields null. A non-numeric string makes toInt
    // throw, and the catch turns that into null. For example "4" gives Sleep, "11" gives null and
    // "4.0" throws and gives null.
    return try { when (value?.toInt()) {
        1 -> GHSceneType.Other
        2 -> GHSceneType.OffHome
        3 -> GHSceneType.AtHome
        4 -> GHSceneType.Sleep
        5 -> GHSceneType.GetUp
        6 -> GHSceneType.Meeting
        7 -> GHSceneType.Food
        8 -> GHSceneType.Media
        9 -> GHSceneType.Read
        10 -> GHSceneType.Play
        else -> null
    } } catch (e: Exception) { null } }

/******* GHSceneMetadata *******/

fun JsonUtil.Companion.encodeGHSceneMetadata(data: GHSceneMetadata?): Any {
    // Unlike the decoders, a null argument throws here. The request functions that pass their
    // parameter straight in therefore throw before any Observable is built.
    if (data == null) throw NullPointerException("GHSceneMetadata is null")

    val json = JSONObject()

    // Null fields are left out as absent keys rather than written as JSON null.
    if (data.address != null) json.put("address", data.address)
    if (data.sceneId != null) json.put("sceneId", data.sceneId)

    return json
}

fun JsonUtil.Companion.decodeGHSceneMetadata(json: String?): GHSceneMetadata? {
    return try {
        // The return inside try leaves the whole function, so a null or empty string gives null
        // without printing a stack trace.
        if (TextUtils.isEmpty(json)) return null

        val data = JSONObject(json)

        GHSceneMetadata(
            address = JsonUtil.getString(data, "address"),
            sceneId = JsonUtil.getString(data, "sceneId")
        )
    } catch (e: Exception) { e.printStackTrace(); null }
}

/******* GHSceneProtocol *******/

fun JsonUtil.Companion.encodeGHSceneProtocol(ghProtocol: GHSceneProtocol?): Int? {
    return when (ghProtocol) {
        // Fix, Lon and KNX map to 1, 2 and 3, the same table decodeGHSceneProtocol reverses.
        GHSceneProtocol.Fix -> 1
        GHSceneProtocol.Lon -> 2
        GHSceneProtocol.KNX -> 3
        null -> null
    }
}

fun JsonUtil.Companion.decodeGHSceneProtocol(value: String?): GHSceneProtocol? {
    return try { when (value?.toInt()) {
        1 -> GHSceneProtocol.Fix
        2 -> GHSceneProtocol.Lon
        3 -> GHSceneProtocol.KNX
        else -> null
    } } catch (e: Exception) { null } }

/******* GHAction *******/

fun JsonUtil.Companion.encodeGHAction(data: GHAction?): Any {
    if (data == null) throw NullPointerException("GHAction is null")

    val json = JSONObject()

    // The action is written as an integer. decodeGHAction reads it back with getString, which
    // turns the number 1 into "1", so decodeGHActionType can parse it.
    if (data.action != null) json.put("action", JsonUtil.encodeGHActionType(data.action))
    if (data.targetType != null) json.put("targetType", JsonUtil.encodeGHActionTargetType(data.targetType))
    if (data.target != null) json.put("target", data.target)
    if (data.identifier != null) json.put("identifier", data.identifier)
    if (data.value != null) json.put("value", data.value)

    return json
}

fun JsonUtil.Companion.decodeGHAction(json: String?): GHAction? {
    return try {
        if (TextUtils.isEmpty(json)) return null

        val data = JSONObject(json)

        // Each enum field is read only when the key exists and is not JSON null; otherwise null
        // goes to the enum decoder, which returns null.
        GHAction(
            action = JsonUtil.decodeGHActionType(if (data.has("action") && !data.isNull("action")) data.getString("action") else null),
            targetType = JsonUtil.decodeGHActionTargetType(if (data.has("targetType") && !data.isNull("targetType")) data.getString("targetType") else null),
            target = JsonUtil.getString(data, "target"),
            identifier = JsonUtil.getString(data, "identifier"),
            value = JsonUtil.getString(data, "value")
        )
    } catch (e: Exception) { e.printStackTrace(); null }
}

/******* GHActionType *******/

fun JsonUtil.Companion.encodeGHActionType(ghType: GHActionType?): Int? {
    return when (ghType) {
        // write, pause and read map to 1, 2 and 3, matching decodeGHActionType.
        GHActionType.write -> 1
        GHActionType.pause -> 2
        GHActionType.read -> 3
        null -> null
    }
}

fun JsonUtil.Companion.decodeGHActionType(value: String?): GHActionType? {
    return try { when (value?.toInt()) {
        1 -> GHActionType.write
        2 -> GHActionType.pause
        3 -> GHActionType.read
        else -> null
    } } catch (e: Exception) { null } }

/******* GHActionTargetType *******/

fun JsonUtil.Companion.encodeGHActionTargetType(ghType: GHActionTargetType?): Int? {
    return when (ghType) {
        // Code 3 is not used: Linkage is 4 and Event is 5. decodeGHActionTargetType therefore maps
        // "3" to null.
        GHActionTargetType.Device -> 1
        GHActionTargetType.Scene -> 2
        GHActionTargetType.Linkage -> 4
        GHActionTargetType.Event -> 5
        null -> null
    }
}

fun JsonUtil.Companion.decodeGHActionTargetType(value: String?): GHActionTargetType? {
    return try { when (value?.toInt()) {
        1 -> GHActionTargetType.Device
        2 -> GHActionTargetType.Scene
        4 -> GHActionTargetType.Linkage
        5 -> GHActionTargetType.Event
        else -> null
    } } catch (e: Exception) { null } }

/******* GHScene *******/

fun JsonUtil.Companion.encodeGHScene(data: GHScene?): Any {
    if (data == null) throw NullPointerException("GHScene is null")

    val json = JSONObject()

    if (data.id != null) json.put("id", data.id)
    if (data.name != null) json.put("name", data.name)
    // icon holds a GHSceneType and is stored as its integer code under the key "icon".
    if (data.icon != null) json.put("icon", JsonUtil.encodeGHSceneType(data.icon))
    if (data.zoneId != null) json.put("zoneId", data.zoneId)
    // The model property is protocol_ but the JSON key is "protocol"; decodeGHScene reads the same
    // key.
    if (data.protocol_ != null) json.put("protocol", JsonUtil.encodeGHSceneProtocol(data.protocol_))
    // Each action is encoded with encodeGHAction as toJsonArray builds the array.
    if (data.actions != null) json.put("actions", toJsonArray(data.actions, JsonUtil::encodeGHAction))
    if (data.metadata != null) json.put("metadata", JsonUtil.encodeGHSceneMetadata(data.metadata))
    if (data.zoneName != null) json.put("zoneName", data.zoneName)
    if (data.zoneEnable != null) json.put("zoneEnable", encodeGHBoolEnum(data.zoneEnable))

    return json
}

fun JsonUtil.Companion.decodeGHScene(json: String?): GHScene? {
    return try {
        if (TextUtils.isEmpty(json)) return null

        val data = JSONObject(json)

        GHScene(
            id = JsonUtil.getString(data, "id"),
            name = JsonUtil.getString(data, "name"),
            icon = JsonUtil.decodeGHSceneType(if (data.has("icon") && !data.isNull("icon")) data.getString("icon") else null),
            zoneId = JsonUtil.getString(data, "zoneId"),
            protocol_ = JsonUtil.decodeGHSceneProtocol(if (data.has("protocol") && !data.isNull("protocol")) data.getString("protocol") else null),
            actions = try {
                // A missing or non-array "actions" makes getJSONArray throw. The inner catch then
                // sets actions to null while the rest of the scene still decodes.
                val array = data.getJSONArray("actions")
                val list = ArrayList<GHAction>()
                for (i in 0 until array.length()) {
                    // Each element is turned back into text and parsed again by decodeGHAction. An
                    // element that is not an object, such as the number 5, fails to parse, returns
                    // null and is skipped. An array of three with one such element gives two
                    // actions.
                    val action = JsonUtil.decodeGHAction(array.get(i).toString())
                    if (action != null) list.add(action)
                }
                // An empty JSON array gives an empty Kotlin array, not null, so callers can tell
                // "no actions" from "field missing".
                list.toTypedArray()
            } catch (e: Exception) { null },
            metadata = JsonUtil.decodeGHSceneMetadata(if (data.has("metadata") && !data.isNull("metadata")) data.getString("metadata") else null),
            zoneName = JsonUtil.getString(data, "zoneName"),
            zoneEnable = decodeGHBoolEnum(if (data.has("zoneEnable") && !data.isNull("zoneEnable")) data.getString("zoneEnable") else null)
        )
    } catch (e: Exception) { e.printStackTrace(); null }
}

/******* GHSceneAttentionItem *******/

fun JsonUtil.Companion.encodeGHSceneAttentionItem(data: GHSceneAttentionItem?): Any {
    if (data == null) throw NullPointerException("GHSceneAttentionItem is null")

    val json = JSONObject()

    if (data.id != null) json.put("id", data.id)
    // order is written as stored and read back with JsonUtil.getInt in decodeGHSceneAttentionItem.
    if (data.order != null) json.put("order", data.order)

    return json
}

fun JsonUtil.Companion.decodeGHSceneAttentionItem(json: String?): GHSceneAttentionItem? {
    return try {
        if (TextUtils.isEmpty(json)) return null

        val data = JSONObject(json)

        GHSceneAttentionItem(
            id = JsonUtil.getString(data, "id"),
            order = JsonUtil.getInt(data, "order")
        )
    } catch (e: Exception) { e.printStackTrace(); null }
}

/******* GHGetSceneListP *******/

fun JsonUtil.Companion.encodeGHGetSceneListP(data: GHGetSceneListP?): Any {
    if (data == null) throw NullPointerException("GHGetSceneListP is null")

    val json = JSONObject()

    // isAttention is a GHBoolEnum and goes through encodeGHBoolEnum, as zoneEnable does in
    // encodeGHScene.
    if (data.isAttention != null) json.put("isAttention", encodeGHBoolEnum(data.isAttention))
    if (data.zoneId != null) json.put("zoneId", data.zoneId)

    return json
}

fun JsonUtil.Companion.decodeGHGetSceneListP(json: String?): GHGetSceneListP? {
    return try {
        if (TextUtils.isEmpty(json)) return null

        val data = JSONObject(json)

        GHGetSceneListP(
            isAttention = decodeGHBoolEnum(if (data.has("isAttention") && !data.isNull("isAttention")) data.getString("isAttention") else null),
            zoneId = JsonUtil.getString(data, "zoneId")
        )
    } catch (e: Exception) { e.printStackTrace(); null }
}

/******* GHSetSceneAttentionListP *******/

fun JsonUtil.Companion.encodeGHSetSceneAttentionListP(data: GHSetSceneAttentionListP?): Any {
    if (data == null) throw NullPointerException("GHSetSceneAttentionListP is null")

    val json = JSONObject()

    // Each item becomes a JSON object with id and order. Only non-null items can be in the array,
    // so encodeGHSceneAttentionItem never throws here.
    if (data.attentionList != null) json.put("attentionList", toJsonArray(data.attentionList, JsonUtil::encodeGHSceneAttentionItem))

    return json
}

fun JsonUtil.Companion.decodeGHSetSceneAttentionListP(json: String?): GHSetSceneAttentionListP? {
    return try {
        if (TextUtils.isEmpty(json)) return null

        val data = JSONObject(json)

        GHSetSceneAttentionListP(
            attentionList = try {
                // This follows the same pattern as the actions in decodeGHScene. A missing list
                // gives null, and items that fail to decode are dropped.
                val array = data.getJSONArray("attentionList")
                val list = ArrayList<GHSceneAttentionItem>()
                for (i in 0 until array.length()) {
                    val item = JsonUtil.decodeGHSceneAttentionItem(array.get(i).toString())
                    if (item != null) list.add(item)
                }
                list.toTypedArray()
            } catch (e: Exception) { null }
        )
    } catch (e: Exception) { e.printStackTrace(); null }
}

/******* GHZoneScene *******/

fun JsonUtil.Companion.encodeGHZoneScene(data: GHZoneScene?): Any {
    if (data == null) throw NullPointerException("GHZoneScene is null")

    val json = JSONObject()

    if (data.zoneName != null) json.put("zoneName", data.zoneName)
    // Nested scenes are encoded with encodeGHScene, so each one carries its own actions and
    // metadata arrays.
    if (data.sceneDtoList != null) json.put("sceneDtoList", toJsonArray(data.sceneDtoList, JsonUtil::encodeGHScene))

    return json
}

fun JsonUtil.Companion.decodeGHZoneScene(json: String?): GHZoneScene? {
    return try {
        if (TextUtils.isEmpty(json)) return null

        val data = JSONObject(json)

        GHZoneScene(
            zoneName = JsonUtil.getString(data, "zoneName"),
            sceneDtoList = try {
                val array = data.getJSONArray("sceneDtoList")
                val list = ArrayList<GHScene>()
                for (i in 0 until array.length()) {
                    // Each scene is decoded fully, including its nested actions. A scene whose
                    // text fails to parse is left out of the list.
                    val scene = JsonUtil.decodeGHScene(array.get(i).toString())
                    if (scene != null) list.add(scene)
                }
                list.toTypedArray()
            } catch (e: Exception) { null }
        )
    } catch (e: Exception) { e.printStackTrace(); null }
}

/******* _getSceneList *******/

fun WebApi.Companion._getSceneList(p: GHGetSceneListP?): Observable<Pair<Array<GHScene>, GHSaasListResult>>
{
    val method = HttpMethod.GET
    val catalogue = Catalogue.Saas
    val path = "/smarthome/scenes"
    // A null p throws inside the encoder. A p with every field null encodes to an empty object
    // "{}".
    val params = JsonUtil.encodeGHGetSceneListP(p)

    // The lambda parses the response body as a JSON array of scenes. The list result that request
    // pairs with it arrives through the Observable's Pair type.
    return requireInstance().request(catalogue, method, null, path, params.toString(), {
        try {
            val array = JSONArray(it)
            val list = ArrayList<GHScene>()
            for (i in 0 until array.length()) {
                val scene = JsonUtil.decodeGHScene(array.get(i).toString())
                if (scene != null) list.add(scene)
            }
            list.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            // A malformed body yields an empty array rather than an error, so callers see the same
            // result as an empty scene list.
            arrayOf<GHScene>()
        }
    }, true)
}

/******* getSceneList *******/

fun WebApi.Companion.getSceneList(
    isAttention: GHBoolEnum? = null,
    zoneId: String? = null
): Observable<Pair<Array<GHScene>, GHSaasListResult>> {
    // Both filters default to null, so a plain call sends no filter fields.
    return WebApi._getSceneList(
        GHGetSceneListP(
            isAttention = isAttention,
            zoneId = zoneId
        )
    )
}

/******* getLocalSceneList *******/

fun WebApi.Companion.getLocalSceneList(): Observable<Pair<Array<GHScene>, GHSaasListResult>> {
    // Gateway mode is read once, when this function is called. An Observable created before a mode
    // switch still targets the catalogue chosen then.
    val catalogue = if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas

    // No parameters are sent, unlike getSceneList, so the isAttention and zoneId filters are not
    // available here.
    return requireInstance().request(catalogue, HttpMethod.GET, null, "/smarthome/scenes", null, {
        try {
            val array = JSONArray(it)
            val list = ArrayList<GHScene>()
            for (i in 0 until array.length()) {
                val scene = JsonUtil.decodeGHScene(array.get(i).toString())
                if (scene != null) list.add(scene)
            }
            list.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf<GHScene>()
        }
    }, true)
}

/******* getSceneInfo *******/

fun WebApi.Companion.getSceneInfo(sceneId: String): Observable<GHScene> {
    val method = HttpMethod.GET
    val catalogue = Catalogue.Saas
    // sceneId is inserted as is; "abc" gives "/smarthome/scenes/abc".
    val path = String.format("/smarthome/scenes/%s", sceneId)

    // The response body goes to decodeGHScene, which returns null on an empty or unparseable body.
    return requireInstance().request(catalogue, method, null, path, null, JsonUtil::decodeGHScene)
}

/******* deleteScene *******/

fun WebApi.Companion.deleteScene(sceneId: String): Observable<Unit> {
    val method = HttpMethod.DELETE
    val catalogue = Catalogue.Saas
    val path = String.format("/smarthome/scenes/%s", sceneId)

    // requestUnit is used because the call returns no model, only completion.
    return requireInstance().requestUnit(catalogue, method, null, path, null)
}

/******* _createScene *******/

fun WebApi.Companion._createScene(data: GHScene?): Observable<GHScene> {
    val method = HttpMethod.POST
    val catalogue = Catalogue.Saas
    val path = "/smarthome/scenes"
    // The scene is encoded before any request is made, so a null scene throws here.
    val params = JsonUtil.encodeGHScene(data)

    return requireInstance().request(catalogue, method, null, path, params.toString(), JsonUtil::decodeGHScene)
}

/******* createScene *******/

fun WebApi.Companion.createScene(
    id: String? = null,
    name: String? = null,
    icon: GHSceneType? = null,
    zoneId: String? = null,
    protocol: GHSceneProtocol? = null,
    actions: Array<GHAction>? = null,
    metadata: GHSceneMetadata? = null,
    zoneName: String? = null,
    zoneEnable: GHBoolEnum? = null
): Observable<GHScene> {
    // Each argument defaults to null and is dropped by the encoder, so a call with no arguments
    // posts "{}".
    return WebApi._createScene(
        GHScene(
            id = id,
            name = name,
            icon = icon,
            zoneId = zoneId,
            protocol_ = protocol,
            actions = actions,
            metadata = metadata,
            zoneName = zoneName,
            zoneEnable = zoneEnable
        )
    )
}

/******* _updateScene *******/

fun WebApi.Companion._updateScene(data: GHScene?, sceneId: String): Observable<Unit> {
    val method = HttpMethod.PUT
    val catalogue = Catalogue.Saas
    val path = String.format("/smarthome/scenes/%s", sceneId)
    // Only non-null fields go into the PUT body; fields left null are omitted rather than sent as
    // null.
    val params = JsonUtil.encodeGHScene(data)

    return requireInstance().requestUnit(catalogue, method, null, path, params.toString())
}

/******* updateScene *******/

fun WebApi.Companion.updateScene(
    id: String? = null,
    name: String? = null,
    icon: GHSceneType? = null,
    zoneId: String? = null,
    protocol: GHSceneProtocol? = null,
    actions: Array<GHAction>? = null,
    metadata: GHSceneMetadata? = null,
    zoneName: String? = null,
    zoneEnable: GHBoolEnum? = null,
    sceneId: String
): Observable<Unit> {
    // sceneId picks the path while id, if given, goes in the body, so the two are passed
    // separately and need not match.
    return WebApi._updateScene(
        GHScene(
            id = id,
            name = name,
            icon = icon,
            zoneId = zoneId,
            protocol_ = protocol,
            actions = actions,
            metadata = metadata,
            zoneName = zoneName,
            zoneEnable = zoneEnable
        ),
        sceneId = sceneId
    )
}

/******* controlScene *******/

fun WebApi.Companion.controlScene(sceneId: String): Observable<Unit> {
    val method = HttpMethod.POST
    // Besides getLocalSceneList, this is the only call that follows gateway mode; the other scene
    // calls always use the Saas catalogue.
    val catalogue = if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas
    val path = String.format("/smarthome/scenes/%s/control", sceneId)

    return requireInstance().requestUnit(catalogue, method, null, path, null)
}

/******* _setSceneAttentionList *******/

fun WebApi.Companion._setSceneAttentionList(p: GHSetSceneAttentionListP?): Observable<Unit> {
    val method = HttpMethod.POST
    val catalogue = Catalogue.Saas
    val path = "/smarthome/scenes/attention"
    // The encoded list goes in the POST body under "attentionList", each entry an id with its
    // order.
    val params = JsonUtil.encodeGHSetSceneAttentionListP(p)

    return requireInstance().requestUnit(catalogue, method, null, path, params.toString())
}

/******* setSceneAttentionList *******/

fun WebApi.Companion.setSceneAttentionList(
    attentionList: Array<GHSceneAttentionItem>? = null
): Observable<Unit> {
    // With the default null list the body is "{}", with no attentionList key at all.
    return WebApi._setSceneAttentionList(
        GHSetSceneAttentionListP(
            attentionList = attentionList
        )
    )
}
