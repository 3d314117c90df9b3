/*
 * Provides the REST calls for linkage records under /smarthome/reactors and the JSON conversion
 * they rely on. Public WebApi extensions build a GHLinkage or GHUpdateLinkageStatusP from optional
 * arguments. Internal helpers encode it with JsonUtil and pass method, path and body to
 * requireInstance().request. Response text goes back through the matching JsonUtil decoder. Enums
 * travel as integer codes, and decoders read them by parsing the string form to Int, so each
 * encode/decode pair must share one code table. Encoders throw on a null root object and omit null
 * fields, while decoders catch errors and return null.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApartmentEvents
import unnamed.Catalogue
import unnamed.HttpMethod
import android.text.TextUtils

/**
 * POSTs the encoded linkage to the collection path and turns the response body back into a
 * GHLinkage through decodeGHLinkage, which yields null for an empty or unparsable body.
 */
internal fun WebApi.Companion._createLinkage(linkage: GHLinkage): Observable<GHLinkage> {
    return requireInstance().request(Catalogue.Saas,HttpMethod.POST,null,"/smarthome/reactors",JsonUtil.encodeGHLinkage(linkage).toString(), { subStr ->
        return@request JsonUtil.decodeGHLinkage(subStr)
    })
}
/**
 * The target record comes only from linkageId in the path. The linkage's own id is written into
 * the body only when it is non-null, so the two can differ.
 */
internal fun WebApi.Companion._updateLinkage(linkage: GHLinkage, linkageId: String): Observable<GHLinkage> {
    return requireInstance().request(Catalogue.Saas,HttpMethod.PUT,null,String.format("/smarthome/reactors/%s",linkageId),JsonUtil.encodeGHLinkage(linkage).toString(), { subStr ->
        return@request JsonUtil.decodeGHLinkage(subStr)
    })
}
/**
 * Unlike create, update and delete, this call goes to the Gateway catalogue while
 * ApartmentEvents.isGatewayMode() is true. It passes no response parser and is typed Unit.
 */
internal fun WebApi.Companion._updateLinkageStatus(p: GHUpdateLinkageStatusP, linkageId: String): Observable<Unit> {
    return requireInstance().request<Unit, Unit>(if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas,HttpMethod.PUT,null,String.format("/smarthome/reactors/%s/status",linkageId),JsonUtil.encodeGHUpdateLinkageStatusP(p).toString())
}
/**
 * Every field defaults to null, and encodeGHLinkage drops null fields from the body. For example,
 * createLinkage(name = "A") sends {"name":"A"}.
 */
fun WebApi.Companion.createLinkage(id: String? = null, reactorId: String? = null, name: String? = null, type: GHLinkageType? = null, status: GHLinkageStatus? = null, actions: Array<GHAction>? = null, condition: GHCondition? = null): Observable<GHLinkage> {
    return _createLinkage(GHLinkage(id,reactorId,name,type,status,actions, condition))
}
/**
 * Sends no body and always uses the Saas catalogue, whatever the gateway mode.
 */
fun WebApi.Companion.deleteLinkage(linkageId: String): Observable<Unit> {
    return requireInstance().request<Unit, Unit>(Catalogue.Saas,HttpMethod.DELETE,null,String.format("/smarthome/reactors/%s",linkageId),null)
}
fun WebApi.Companion.getLinkageInfo(linkageId: String): Observable<GHLinkage> {
    return requireInstance().request(Catalogue.Saas,HttpMethod.GET,null,String.format("/smarthome/reactors/%s",linkageId),null, { subStr ->
        return@request JsonUtil.decodeGHLinkage(subStr)
    })
}
/**
 * The parser expects the body to be a JSON array. Elements that decode to null are skipped, and
 * any exception, such as a body that is an object rather than an array, yields an empty array
 * instead of an error. The GHSaasListResult half of the pair comes from request with isList =
 * true, not from this parser.
 */
fun WebApi.Companion.getLinkageList(): Observable<Pair<Array<GHLinkage>,GHSaasListResult>> {
    return requireInstance().request(Catalogue.Saas,HttpMethod.GET,null,"/smarthome/reactors",null, { subStr ->
        try{
            val jsonArray = JSONArray(subStr)
            val arrayList = ArrayList<GHLinkage>()
            // For an empty array loop is -1, so nothing is added and an empty array is returned.
            val loop = jsonArray.length() - 1
            if(loop>=0)for (i in 0..loop) {
                val jsonStr = jsonArray.get(i).toString()
                JsonUtil.decodeGHLinkage(jsonStr)?.apply{
                    arrayList.add(this)
                }
            }
            return@request arrayList.toTypedArray()
        }catch (e:Exception){
            e.printStackTrace()
            return@request arrayOf<GHLinkage>()
        }
    }, isList = true)
}
/**
 * Same path and parsing as getLinkageList, but the catalogue switches to Gateway in gateway mode.
 */
fun WebApi.Companion.getLocalLinkageList(): Observable<Pair<Array<GHLinkage>,GHSaasListResult>> {
    return requireInstance().request(if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas, HttpMethod.GET, null, "/smarthome/reactors", null, { subStr ->
        try{
            val jsonArray = JSONArray(subStr)
            val arrayList = ArrayList<GHLinkage>()
            val loop = jsonArray.length() - 1
            if(loop>=0)for (i in 0..loop) {
                val jsonStr = jsonArray.get(i).toString()
                JsonUtil.decodeGHLinkage(jsonStr)?.apply{
                    arrayList.add(this)
                }
            }
            return@request arrayList.toTypedArray()
        }catch (e:Exception){
            e.printStackTrace()
            return@request arrayOf<GHLinkage>()
        }
    }, isList = true)
}
/**
 * linkageId has no default and sits after the defaulted fields, so callers must pass it by name
 * when they skip any field.
 */
fun WebApi.Companion.updateLinkage(id: String? = null, reactorId: String? = null, name: String? = null, type: GHLinkageType? = null, status: GHLinkageStatus? = null, actions: Array<GHAction>? = null, condition: GHCondition? = null, linkageId: String): Observable<GHLinkage> {
    return _updateLinkage(GHLinkage(id,reactorId,name,type,status,actions, condition),linkageId)
}
/**
 * A null status gives an empty {} body, because the encoder leaves out null fields.
 */
fun WebApi.Companion.updateLinkageStatus(status: GHLinkageStatus? = null, linkageId: String): Observable<Unit> {
    return _updateLinkageStatus(GHUpdateLinkageStatusP(status),linkageId)
}
/**
 * Builds the object recursively: children are encoded with this same function, so and/or trees of
 * any depth are written. A null condition throws NullPointerException rather than producing an
 * empty object.
 */
fun JsonUtil.Companion.encodeGHCondition(t: GHCondition?): Any {
    return t?.run {
        JSONObject().apply{
            type?.let{
                put("type",encodeGHConditionType(it))
            }
            triggerType?.let{
                put("triggerType",encodeGHTriggerType(it))
            }
            holdTime?.let{
                // holdTime is widened with toLong before it is stored.
                put("holdTime",it.toLong())
            }
            propertyCondition?.let{
                put("propertyCondition",encodeGHPropertyCondition(it))
            }
            timeCondition?.let{
                put("timeCondition",encodeGHTimeCondition(it))
            }
            children?.let{
                put("children",toJsonArray(it){ encodeGHCondition(it) })
            }
        }
    } ?: throw NullPointerException("GHCondition is null")
}
/**
 * Codes are property 0, time 1, and 2, or 3. decodeGHConditionType reverses this table, and any
 * other constant maps to null.
 */
fun JsonUtil.Companion.encodeGHConditionType(t: GHConditionType?): Int? {
    return t?.run {
        when(t){
            GHConditionType.property -> 0
            GHConditionType.time -> 1
            GHConditionType.and -> 2
            GHConditionType.or -> 3
            else -> null
        }
    }
}
/**
 * Each non-null field is written under its own key. type and status become integer codes, actions
 * go through encodeGHAction, and condition goes through encodeGHCondition.
 */
fun JsonUtil.Companion.encodeGHLinkage(t: GHLinkage?): Any {
    return t?.run {
        JSONObject().apply{
            id?.let{
                put("id",it)
            }
            reactorId?.let{
                put("reactorId",it)
            }
            name?.let{
                put("name",it)
            }
            type?.let{
                put("type",encodeGHLinkageType(it))
            }
            status?.let{
                put("status",encodeGHLinkageStatus(it))
            }
            actions?.let{
                put("actions",toJsonArray(it){ JsonUtil.encodeGHAction(it) })
            }
            condition?.let{
                put("condition",encodeGHCondition(it))
            }
        }
    } ?: throw NullPointerException("GHLinkage is null")
}
/**
 * Unable is 0 and Enable is 1, mirrored by decodeGHLinkageStatus.
 */
fun JsonUtil.Companion.encodeGHLinkageStatus(t: GHLinkageStatus?): Int? {
    return t?.run {
        when(t){
            GHLinkageStatus.Unable -> 0
            GHLinkageStatus.Enable -> 1
            else -> null
        }
    }
}
/**
 * Custom is 1 and Security is 2, and no value maps to 0. decodeGHLinkageType uses the same
 * numbers.
 */
fun JsonUtil.Companion.encodeGHLinkageType(t: GHLinkageType?): Int? {
    return t?.run {
        when(t){
            GHLinkageType.Security -> 2
            GHLinkageType.Custom -> 1
            else -> null
        }
    }
}
/**
 * The Kotlin field operator_ is written under the JSON key "operator", the key
 * decodeGHPropertyCondition reads back.
 */
fun JsonUtil.Companion.encodeGHPropertyCondition(t: GHPropertyCondition?): Any {
    return t?.run {
        JSONObject().apply{
            targetType?.let{
                put("targetType",JsonUtil.encodeGHActionTargetType(it))
            }
            target?.let{
                put("target",it)
            }
            identifier?.let{
                put("identifier",it)
            }
            value?.let{
                put("value",it)
            }
            operator_?.let{
                put("operator",it)
            }
        }
    } ?: throw NullPointerException("GHPropertyCondition is null")
}
/**
 * day and time elements are copied into JSON arrays unchanged, through the identity mapper.
 */
fun JsonUtil.Companion.encodeGHTimeCondition(t: GHTimeCondition?): Any {
    return t?.run {
        JSONObject().apply{
            day?.let{
                put("day",toJsonArray(it){ it })
            }
            time?.let{
                put("time",toJsonArray(it){ it })
            }
        }
    } ?: throw NullPointerException("GHTimeCondition is null")
}
/**
 * immediately is 0 and trigger is 1, matching decodeGHTriggerType.
 */
fun JsonUtil.Companion.encodeGHTriggerType(t: GHTriggerType?): Int? {
    return t?.run {
        when(t){
            GHTriggerType.immediately -> 0
            GHTriggerType.trigger -> 1
            else -> null
        }
    }
}
fun JsonUtil.Companion.encodeGHUpdateLinkageStatusP(t: GHUpdateLinkageStatusP?): Any {
    return t?.run {
        JSONObject().apply{
            status?.let{
                put("status",encodeGHLinkageStatus(it))
            }
        }
    } ?: throw NullPointerException("GHUpdateLinkageStatusP is null")
}
/**
 * Nested objects are read back as strings with getString and re-parsed by the nested decoder, so
 * each level parses its own text. Empty or null input returns null, and malformed JSON is printed
 * and also returns null.
 */
fun JsonUtil.Companion.decodeGHCondition(jsonStr: String?): GHCondition? {
    try{
        if(TextUtils.isEmpty(jsonStr))return null
        with(JSONObject(jsonStr)){
            // A missing "children" key makes getJSONArray throw, which gives null, while [] gives
            // an empty array. Children that decode to null are dropped.
            return GHCondition(type = decodeGHConditionType(if(has("type")&&!isNull("type"))getString("type") else null),triggerType = decodeGHTriggerType(if(has("triggerType")&&!isNull("triggerType"))getString("triggerType") else null),holdTime = getLong(this, "holdTime"),propertyCondition = decodeGHPropertyCondition(if(has("propertyCondition")&&!isNull("propertyCondition"))getString("propertyCondition") else null),timeCondition = decodeGHTimeCondition(if(has("timeCondition")&&!isNull("timeCondition"))getString("timeCondition") else null),children = try{with(getJSONArray("children")){
                val arrayList = ArrayList<GHCondition>()
                val loop = length() - 1
                if(loop>=0)for (i in 0..loop) {
                    val jsonStr = get(i).toString()
                    decodeGHCondition(jsonStr)?.apply{
                        arrayList.add(this)
                    }
                }
                return@with arrayList.toTypedArray()
            }}catch(e:Exception){null})
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    return null
}
/**
 * The code is read as text and parsed. For example, "2" gives and, "4" falls to null, and "x"
 * throws NumberFormatException, which is caught and gives null.
 */
fun JsonUtil.Companion.decodeGHConditionType(value: String?): GHConditionType? {
    try{
        value?.run{
            return when(value.toInt()){
                0 -> GHConditionType.property
                1 -> GHConditionType.time
                2 -> GHConditionType.and
                3 -> GHConditionType.or
                else -> null
            }
        }
    }catch(e:Exception){}
    return null
}
/**
 * A missing "actions" key gives null actions rather than an empty array. Actions that GHAction
 * decoding rejects are skipped, and the rest are kept.
 */
fun JsonUtil.Companion.decodeGHLinkage(jsonStr: String?): GHLinkage? {
    try{
        if(TextUtils.isEmpty(jsonStr))return null
        with(JSONObject(jsonStr)){
            // type and status are passed as strings, so a JSON number 1 becomes "1" before toInt.
            return GHLinkage(id = getString(this, "id"),reactorId = getString(this, "reactorId"),name = getString(this, "name"),type = decodeGHLinkageType(if(has("type")&&!isNull("type"))getString("type") else null),status = decodeGHLinkageStatus(if(has("status")&&!isNull("status"))getString("status") else null),actions = try{with(getJSONArray("actions")){
                val arrayList = ArrayList<GHAction>()
                val loop = length() - 1
                if(loop>=0)for (i in 0..loop) {
                    val jsonStr = get(i).toString()
                    JsonUtil.decodeGHAction(jsonStr)?.apply{
                        arrayList.add(this)
                    }
                }
                return@with arrayList.toTypedArray()
            }}catch(e:Exception){null},condition = decodeGHCondition(if(has("condition")&&!isNull("condition"))getString("condition") else null))
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    return null
}
/**
 * An unknown or non-numeric status gives null, not an exception.
 */
fun JsonUtil.Companion.decodeGHLinkageStatus(value: String?): GHLinkageStatus? {
    try{
        value?.run{
            return when(value.toInt()){
                0 -> GHLinkageStatus.Unable
                1 -> GHLinkageStatus.Enable
                else -> null
            }
        }
    }catch(e:Exception){}
    return null
}
/**
 * Only 1 and 2 are recognised, so a stored 0 decodes to null.
 */
fun JsonUtil.Companion.decodeGHLinkageType(value: String?): GHLinkageType? {
    try{
        value?.run{
            return when(value.toInt()){
                2 -> GHLinkageType.Security
                1 -> GHLinkageType.Custom
                else -> null
            }
        }
    }catch(e:Exception){}
    return null
}
fun JsonUtil.Companion.decodeGHPropertyCondition(jsonStr: String?): GHPropertyCondition? {
    try{
        if(TextUtils.isEmpty(jsonStr))return null
        with(JSONObject(jsonStr)){
            // The "operator" key is read into operator_, mirroring the encoder.
            return GHPropertyCondition(targetType = JsonUtil.decodeGHActionTargetType(if(has("targetType")&&!isNull("targetType"))getString("targetType") else null),target = getString(this, "target"),identifier = getString(this, "identifier"),value = getString(this, "value"),operator_ = getString(this, "operator"))
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    return null
}
/**
 * Either array may be missing, and each missing one becomes null on its own.
 */
fun JsonUtil.Companion.decodeGHTimeCondition(jsonStr: String?): GHTimeCondition? {
    try{
        if(TextUtils.isEmpty(jsonStr))return null
        with(JSONObject(jsonStr)){
            return GHTimeCondition(day = try{with(getJSONArray("day")){
                val arrayList = ArrayList<Int>()
                val loop = length() - 1
                if(loop>=0)for (i in 0..loop) {
                    val jsonStr = get(i).toString()
                    // A single non-integer day element, such as "Mon", throws inside the try, so
                    // the whole day array becomes null rather than partly filled.
                    arrayList.add(jsonStr.toInt())
                }
                return@with arrayList.toTypedArray()
            }}catch(e:Exception){null},time = try{with(getJSONArray("time")){
                val arrayList = ArrayList<String>()
                val loop = length() - 1
                if(loop>=0)for (i in 0..loop) {
                    val jsonStr = get(i).toString()
                    // Time entries are kept as their raw string form, with no parsing.
                    arrayList.add(jsonStr)
                }
                return@with arrayList.toTypedArray()
            }}catch(e:Exception){null})
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    return null
}
/**
 * A trigger code other than 0 or 1, or a non-numeric one, decodes to null.
 */
fun JsonUtil.Companion.decodeGHTriggerType(value: String?): GHTriggerType? {
    try{
        value?.run{
            return when(value.toInt()){
                0 -> GHTriggerType.immediately
                1 -> GHTriggerType.trigger
                else -> null
            }
        }
    }catch(e:Exception){}
    return null
}
fun JsonUtil.Companion.decodeGHUpdateLinkageStatusP(jsonStr: String?): GHUpdateLinkageStatusP? {
    try{
        if(TextUtils.isEmpty(jsonStr))return null
        with(JSONObject(jsonStr)){
            // A missing or null status gives a GHUpdateLinkageStatusP with status null, not a null
            // result.
            return GHUpdateLinkageStatusP(status = decodeGHLinkageStatus(if(has("status")&&!isNull("status"))getString("status") else null))
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    return null
}
