/*
 * Issues the smart-home REST calls as extensions on WebApi.Companion, and converts the GH* request
 * and response models to and from org.json objects as extensions on JsonUtil.Companion. A public
 * wrapper packs its arguments into a parameter object and hands it to an underscore function. That
 * function picks a catalogue (cloud, or gateway when ApartmentEvents.isGatewayMode() holds for the
 * calls that check it), an HTTP method, a path and a JSON body. It then calls
 * WebApi.requireInstance().request with either a decode lambda or a list decoder plus the list
 * flag. Object encoders throw on a null argument and omit null fields. Decoders return null for
 * empty or unparseable text, and nested arrays collapse to null on failure. Enums travel as
 * numeric codes that encoders and decoders map in both directions.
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

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getPhysicalDevices(
    address: Array<String>? = null,
): Observable<GHGetPhysicalDevicesQ>
        = _getPhysicalDevices(this, GHGetPhysicalDevicesP(address))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getZoneList(
): Observable<Pair<Array<GHDeviceZone>, GHSaasListResult>> {
    // Always the cloud catalogue, whatever the gateway mode. getLocalZoneList requests the same
    // path but switches to the gateway when gateway mode is on.
    val catalogue = Catalogue.Saas

    var method = HttpMethod.GET
    var path = "/smarthome/zones"
    var headers: String? = null
    // A GET with a null body sends nothing besides the path, so the whole zone list comes back and
    // is not filtered.
    var body: String? = null

    // The trailing true goes with the list-shaped result Pair<Array<GHDeviceZone>,
    // GHSaasListResult>. Calls that decode a single object leave it out, so keep the flag and the
    // return type in step.
    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        GetZoneList,
        true
    )
}

/**
 * Sends one property write to one device. The address goes into the URL and the identifier/value
 * pair goes into the JSON body. For example, deviceAddress "A1" with GHControlDeviceP("power",
 * "1") becomes POST /smarthome/devices/A1/control with body {"identifier":"power","value":"1"}.
 * The obj receiver is passed in by the public wrapper; the body of this function never reads it.
 */
fun _controlDevice(
    obj: WebApi.Companion?,
    args: GHControlDeviceP?,
    deviceAddress: String?
): Observable<Unit> {
    // Local gateway when reachable, cloud otherwise
    val catalogue = if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas

    var method = HttpMethod.POST
    // String.format fills the single %s, so "A1" gives "/smarthome/devices/A1/control". Characters
    // in the address are inserted as they are and are not escaped.
    var path = String.format("/smarthome/devices/%s/control", deviceAddress)
    var headers: String? = null
    // encodeGHControlDeviceP throws NullPointerException when args is null. That throw happens
    // here, synchronously, before any Observable exists, so it reaches the caller directly and
    // never arrives as an onError. The public controlDevice always builds a non-null object.
    var body: String? = JsonUtil.encodeGHControlDeviceP(args)?.toString()

    // Without a decoder argument, nothing else fixes the response and result types, so both are
    // given explicitly as Unit. Subscribers only learn whether the call completed or failed.
    return WebApi.requireInstance().request<Unit, Unit>(
        catalogue,
        method,
        headers,
        path,
        body
    )
}

/**
 * Lists devices from the cloud catalogue. The optional filter is sent as a JSON body and not as
 * query parameters; the path has no query string.
 */
fun _getDeviceList(
    obj: WebApi.Companion?,
    finder: GHGetDeviceListP?
): Observable<Pair<Array<GHDevice>, GHSaasListResult>> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.GET
    var path = "/smarthome/devices"
    var headers: String? = null
    // Null filter fields are omitted by the encoder, so GHGetDeviceListP(null, null, null)
    // produces the body "{}" and not null.
    var body: String? = JsonUtil.encodeGHGetDeviceListP(finder)?.toString()

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        GetDeviceListLambda,
        true
    )
}

/**
 * Batch form of _controlDevice. One POST carries several address/identifier/value triples in a
 * "devices" array, so the address is in each entry and not in the path.
 */
fun _controlDevices(
    obj: WebApi.Companion?,
    args: GHControlDevicesP?
): Observable<Unit> {
    // The same gateway-or-cloud choice as for the single control call. Both control paths
    // therefore follow one routing rule, and changing one without the other would split them.
    val catalogue = if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas

    var method = HttpMethod.POST
    var path = "/smarthome/devices/control"
    var headers: String? = null
    // With GHControlDevicesP(null) the body is "{}". An empty array gives {"devices":[]}.
    var body: String? = JsonUtil.encodeGHControlDevicesP(args)?.toString()

    return WebApi.requireInstance().request<Unit, Unit>(
        catalogue,
        method,
        headers,
        path,
        body
    )
}

/**
 * Replaces the user's attention list, i.e. ids with an order each, in the cloud catalogue. The
 * body has the form {"attentionList":[{"id":...,"order":...}]}.
 */
fun _setDeviceAttentionList(
    obj: WebApi.Companion?,
    args: GHSetDeviceAttentionListP?
): Observable<Unit> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.POST
    var path = "/smarthome/devices/attention"
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHSetDeviceAttentionListP(args)?.toString()

    return WebApi.requireInstance().request<Unit, Unit>(
        catalogue,
        method,
        headers,
        path,
        body
    )
}

/**
 * Updates one device with PUT /smarthome/devices/{address}. The address parameter here is only the
 * URL segment; the public changeDeviceInfo passes its deviceId into it. args.address is a separate
 * value written into the body.
 */
fun _changeDeviceInfo(
    obj: WebApi.Companion?,
    args: GHChangeDeviceInfoP?,
    address: String?
): Observable<Unit> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.PUT
    var path = String.format("/smarthome/devices/%s", address)
    var headers: String? = null
    // Only non-null fields are sent, so a caller can change, say, the name alone by leaving the
    // other arguments null.
    var body: String? = JsonUtil.encodeGHChangeDeviceInfoP(args)?.toString()

    return WebApi.requireInstance().request<Unit, Unit>(
        catalogue,
        method,
        headers,
        path,
        body
    )
}

/**
 * Renames a zone or moves it to another floor with PUT /smarthome/zones/{id}. The updated zone is
 * decoded from the response.
 */
fun _modifyZoneInfo(
    obj: WebApi.Companion?,
    args: GHModifyZoneInfoP?,
    id: String?
): Observable<GHDeviceZone> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.PUT
    var path = String.format("/smarthome/zones/%s", id)
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHModifyZoneInfoP(args)?.toString()

    // A single object is returned, so a decode lambda is passed and the list flag is left out. The
    // lambda gets the response text and may yield null when that text is empty or malformed.
    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHDeviceZone(it) }
    )
}

/**
 * Returns a JSONObject typed as Any?. Callers turn it into the request body with ?.toString(). A
 * null argument is treated as a programming error and throws, instead of producing an empty body.
 */
fun JsonUtil.Companion.encodeGHControlDeviceP(p: GHControlDeviceP?): Any? {
    if (p == null) {
        throw NullPointerException("GHControlDeviceP is null")
    }

    val j = JSONObject()
    // let skips null fields, so the key is absent from the output and is never written as JSON
    // null.
    p.identifier?.let { j.put("identifier", it) }
    p.value?.let { j.put("value", it) }

    return j
}

fun JsonUtil.Companion.encodeGHControlDevicesP(p: GHControlDevicesP?): Any? {
    if (p == null) {
        throw NullPointerException("GHControlDevicesP is null")
    }

    val j = JSONObject()
    // Each GHDeviceControl goes through encodeGHDeviceControl via JsonUtil.toJsonArray, so the
    // array holds objects with address, identifier and value, in the order of the input array.
    p.devices?.let { j.put("devices", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHDeviceControl(item) }) }

    return j
}

fun JsonUtil.Companion.encodeGHGetDeviceListP(p: GHGetDeviceListP?): Any? {
    if (p == null) {
        throw NullPointerException("GHGetDeviceListP is null")
    }

    val j = JSONObject()
    p.zoneId?.let { j.put("zoneId", it) }
    p.sn?.let { j.put("sn", it) }
    // The GHBoolEnum is not stored directly. encodeGHBoolEnum converts it first, in the same way
    // the other enums here are turned into their wire form.
    p.isAttention?.let { j.put("isAttention", encodeGHBoolEnum(it)) }

    return j
}

fun JsonUtil.Companion.encodeGHSetDeviceAttentionListP(p: GHSetDeviceAttentionListP?): Any? {
    if (p == null) {
        throw NullPointerException("GHSetDeviceAttentionListP is null")
    }

    val j = JSONObject()
    // Each item is encoded by encodeGHDeviceAttentionItem, so "order" is sent as the number that
    // the item holds.
    p.attentionList?.let { j.put("attentionList", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHDeviceAttentionItem(item) }) }

    return j
}

/**
 * Produces the PUT body for _changeDeviceInfo. Enum fields become numeric codes, for example type
 * Curtain gives "type":6, and the template becomes a nested object.
 */
fun JsonUtil.Companion.encodeGHChangeDeviceInfoP(p: GHChangeDeviceInfoP?): Any? {
    if (p == null) {
        throw NullPointerException("GHChangeDeviceInfoP is null")
    }

    val j = JSONObject()
    p.productId?.let { j.put("productId", it) }
    p.name?.let { j.put("name", it) }
    p.address?.let { j.put("address", it) }
    p.type?.let { j.put("type", encodeGHDeviceType(it)) }
    p.zoneId?.let { j.put("zoneId", it) }
    p.template?.let { j.put("template", encodeGHTemplateItem(it)) }
    // The Kotlin property is protocol_ but the wire key is "protocol". decodeGHChangeDeviceInfoP
    // reads the same key, so the two sides stay symmetric.
    p.protocol_?.let { j.put("protocol", encodeGHProtocol(it)) }

    return j
}

/**
 * Body for _modifyZoneInfo. "name" and "floor" are both strings and are sent only when non-null.
 */
fun JsonUtil.Companion.encodeGHModifyZoneInfoP(p: GHModifyZoneInfoP?): Any? {
    if (p == null) {
        throw NullPointerException("GHModifyZoneInfoP is null")
    }

    val j = JSONObject()
    p.name?.let { j.put("name", it) }
    p.floor?.let { j.put("floor", it) }

    return j
}

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.controlDevice(
    identifier: String? = null,
    value: String? = null,
    deviceAddress: String
): Observable<Unit>
        = _controlDevice(this, GHControlDeviceP(identifier, value), deviceAddress)

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getLocalDeviceList(
): Observable<Pair<Array<GHDevice>, GHSaasListResult>> {
    // Reads the same "/smarthome/devices" path as _getDeviceList, but sends no filter body and
    // follows gateway mode, so it can list devices from the local gateway.
    val catalogue = if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas

    var method = HttpMethod.GET
    var path = "/smarthome/devices"
    var headers: String? = null
    var body: String? = null

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        GetLocalDeviceList,
        true
    )
}

/**
 * All three filters default to null. A bare getDeviceList() therefore sends "{}" and relies on the
 * server's unfiltered listing.
 */
@Suppress("UNUSED")
fun WebApi.Companion.getDeviceList(
    zoneId: String? = null,
    sn: String? = null,
    isAttention: GHBoolEnum? = null
): Observable<Pair<Array<GHDevice>, GHSaasListResult>>
        = _getDeviceList(this, GHGetDeviceListP(zoneId, sn, isAttention))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.controlDevices(
    devices: Array<GHDeviceControl>? = null
): Observable<Unit>
        = _controlDevices(this, GHControlDevicesP(devices))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.setDeviceAttentionList(
    attentionList: Array<GHDeviceAttentionItem>? = null
): Observable<Unit>
        = _setDeviceAttentionList(this, GHSetDeviceAttentionListP(attentionList))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getDeviceInfo(
    id: String? = null,
    deviceId: String
): Observable<GHDevice>
        = _getDeviceInfo(this, GHGetDeviceInfoP(id), deviceId)

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.changeDeviceInfo(
    productId: String? = null,
    name: String? = null,
    address: String? = null,
    type: GHDeviceType? = null,
    zoneId: String? = null,
    template: GHTemplateItem? = null,
    protocol: GHProtocol? = null,
    deviceId: String
): Observable<Unit>
        = _changeDeviceInfo(this, GHChangeDeviceInfoP(productId, name, address, type, zoneId, template, protocol), deviceId)

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getLocalZoneList(
): Observable<Pair<Array<GHDeviceZone>, GHSaasListResult>> {
    // Gateway-aware counterpart of getZoneList. The path and list flag are identical, and only the
    // catalogue choice and list decoder differ.
    val catalogue = if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas

    var method = HttpMethod.GET
    var path = "/smarthome/zones"
    var headers: String? = null
    var body: String? = null

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        GetLocalZoneList,
        true
    )
}

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.modifyZoneInfo(
    name: String? = null,
    floor: String? = null,
    zoneId: String
): Observable<GHDeviceZone>
        = _modifyZoneInfo(this, GHModifyZoneInfoP(name, floor), zoneId)

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.delDevice(
    deviceId: String
): Observable<Unit> {
    // DELETE carries no body. The device is identified only by deviceId in the path, and success
    // is reported as Unit.
    val catalogue = Catalogue.Saas

    var method = HttpMethod.DELETE
    var path = String.format("/smarthome/devices/%s", deviceId)
    var headers: String? = null
    var body: String? = null

    return WebApi.requireInstance().request<Unit, Unit>(
        catalogue,
        method,
        headers,
        path,
        body
    )
}

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getProducts(
    productIds: Array<String>? = null
): Observable<GHProductResult>
        = _getProducts(this, GHGetProductsP(productIds))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getGatewayId(
): Observable<GHGetGatewayIdQ> {
    // Shares the GET path with getGatewayInfo. The two differ only in how the response is read:
    // this one keeps just "sn", wrapped in GHGetGatewayIdQ.
    val catalogue = Catalogue.Saas

    var method = HttpMethod.GET
    var path = "/smarthome/gateway"
    var headers: String? = null
    var body: String? = null

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHGetGatewayIdQ(it) }
    )
}

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getGatewayInfo(
): Observable<GHGateway> {
    // Decodes the same response as a GHGateway with both "id" and "sn".
    val catalogue = Catalogue.Saas

    var method = HttpMethod.GET
    var path = "/smarthome/gateway"
    var headers: String? = null
    var body: String? = null

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHGateway(it) }
    )
}

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.createGateway(
    sn: String? = null
): Observable<Unit>
        = _createGateway(this, GHCreateGatewayP(sn))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.createDevice(
    id: String? = null,
    productId: String? = null,
    name: String? = null,
    address: String? = null,
    type: GHDeviceType? = null,
    zoneId: String? = null,
    zoneName: String? = null,
    template: GHTemplateItem? = null,
    physicalName: String? = null,
    validateCode: String? = null,
    protocol: GHProtocol? = null,
    detail: String? = null,
    zoneEnable: GHBoolEnum? = null
): Observable<GHCreateDeviceQ>
        = _createDevice(this, GHDevice(id, productId, name, address, type, zoneId, zoneName, template, physicalName, validateCode, protocol, detail, zoneEnable))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getDeviceProperties(
    productKey: String? = null
): Observable<GHGetDevicePropertiesQ>
        = _getDeviceProperties(this, GHGetDevicePropertiesP(productKey))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getDeviceStatus(
    address: Array<String>? = null
): Observable<GHGetDeviceStatusQ>
        = _getDeviceStatus(this, GHGetDeviceStatusP(address))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getDeviceRealPropertiesVal(
    properties: Array<GHDeviceProperty>? = null
): Observable<GHGetDeviceRealPropertiesValQ>
        = _getDeviceRealPropertiesVal(this, GHGetDeviceRealPropertiesValP(properties))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.setIrCheckCode(
    address: String? = null,
    groupId: String? = null,
    identifier: String? = null,
    value: String? = null
): Observable<Unit>
        = _setIrCheckCode(this, GHSetIrCheckCodeP(address, groupId, identifier, value))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getGatewayStatus(
    sn: Array<String>? = null
): Observable<GHGetGatewayStatusQ>
        = _getGatewayStatus(this, GHGetGatewayStatusP(sn))

/**************************************************************************************************/
@Suppress("UNUSED")
fun WebApi.Companion.getIrDevice(
): Observable<Pair<Array<GHGetIrDeviceQ>, GHSaasListResult>> {
    // Fetches infrared devices as a list, using the list decoder plus the list flag, in the same
    // pattern as the zone and device lists.
    val catalogue = Catalogue.Saas

    var method = HttpMethod.GET
    var path = "/smarthome/infraredDevices"
    var headers: String? = null
    var body: String? = null

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        GetIrDevice,
        true
    )
}

/**
 * GET /smarthome/devices/{deviceAddress}, with args encoded as {"id":...} in the body. The public
 * getDeviceInfo passes its deviceId as deviceAddress.
 */
fun _getDeviceInfo(
    obj: WebApi.Companion?,
    args: GHGetDeviceInfoP?,
    deviceAddress: String?
): Observable<GHDevice> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.GET
    var path = String.format("/smarthome/devices/%s", deviceAddress)
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHGetDeviceInfoP(args)?.toString()

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHDevice(it) }
    )
}

/**
 * POSTs a full GHDevice as the creation request. The server's reply is read as GHCreateDeviceQ,
 * whose single field is the decoded "device" object.
 */
fun _createDevice(
    obj: WebApi.Companion?,
    args: GHDevice?
): Observable<GHCreateDeviceQ> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.POST
    var path = "/smarthome/devices"
    var headers: String? = null
    // encodeGHDevice writes every non-null field of the GHDevice; a null args throws here, before
    // the request is made.
    var body: String? = JsonUtil.encodeGHDevice(args)?.toString()

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHCreateDeviceQ(it) }
    )
}

/**
 * Registers a gateway by serial number in the cloud catalogue. The body is {"sn":...} and no
 * response content is decoded.
 */
fun _createGateway(
    obj: WebApi.Companion?,
    args: GHCreateGatewayP?
): Observable<Unit> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.POST
    var path = "/smarthome/gateway"
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHCreateGatewayP(args)?.toString()

    return WebApi.requireInstance().request<Unit, Unit>(
        catalogue,
        method,
        headers,
        path,
        body
    )
}

/**
 * Uses POST so that the list of product ids can be sent in the body, e.g.
 * {"productIds":["p1","p2"]}. The reply is decoded as GHProductResult.
 */
fun _getProducts(
    obj: WebApi.Companion?,
    args: GHGetProductsP?
): Observable<GHProductResult> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.POST
    var path = "/smarthome/products"
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHGetProductsP(args)?.toString()

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHProductResult(it) }
    )
}

/**
 * GET with a {"productKey":...} body. The property definitions come back as
 * GHGetDevicePropertiesQ.
 */
fun _getDeviceProperties(
    obj: WebApi.Companion?,
    args: GHGetDevicePropertiesP?
): Observable<GHGetDevicePropertiesQ> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.GET
    var path = "/smarthome/devices/properties"
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHGetDevicePropertiesP(args)?.toString()

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHGetDevicePropertiesQ(it) }
    )
}

/**
 * Realtime status follows gateway mode, like the control calls. The body lists device addresses,
 * e.g. {"address":["A1","A2"]}.
 */
fun _getDeviceStatus(
    obj: WebApi.Companion?,
    args: GHGetDeviceStatusP?
): Observable<GHGetDeviceStatusQ> {
    val catalogue = if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas

    var method = HttpMethod.POST
    var path = "/smarthome/devices/status/realtime"
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHGetDeviceStatusP(args)?.toString()

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHGetDeviceStatusQ(it) }
    )
}

/**
 * Looks up physical devices by address list in the cloud catalogue. The reply is read from a
 * "physicalDevices" array.
 */
fun _getPhysicalDevices(
    obj: WebApi.Companion?,
    args: GHGetPhysicalDevicesP?
): Observable<GHGetPhysicalDevicesQ> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.POST
    var path = "/smarthome/physicalDevices"
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHGetPhysicalDevicesP(args)?.toString()

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHGetPhysicalDevicesQ(it) }
    )
}

/**
 * Posts one address/groupId/identifier/value set for an infrared check code. There is no decoded
 * result.
 */
fun _setIrCheckCode(
    obj: WebApi.Companion?,
    args: GHSetIrCheckCodeP?
): Observable<Unit> {
    val catalogue = Catalogue.Saas

    var method = HttpMethod.POST
    var path = "/smarthome/devices/ircheckcode"
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHSetIrCheckCodeP(args)?.toString()

    return WebApi.requireInstance().request<Unit, Unit>(
        catalogue,
        method,
        headers,
        path,
        body
    )
}

/**
 * Reads live property values. It follows gateway mode, and the request carries GHDeviceProperty
 * entries under "properties".
 */
fun _getDeviceRealPropertiesVal(
    obj: WebApi.Companion?,
    args: GHGetDeviceRealPropertiesValP?
): Observable<GHGetDeviceRealPropertiesValQ> {
    val catalogue = if (ApartmentEvents.isGatewayMode()) Catalogue.Gateway else Catalogue.Saas

    var method = HttpMethod.POST
    var path = "/smarthome/devices/properties/realtime"
    var headers: String? = null
    var body: String? = JsonUtil.encodeGHGetDeviceRealPropertiesValP(args)?.toString()

    return WebApi.requireInstance().request(
        catalogue,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHGetDeviceRealPropertiesValQ(it) }
    )
}

/**
 * Requests realtime gateway status for a list of serial numbers, always from the cloud catalogue.
 */
fun _getGatewayStatus(
    obj       : WebApi.Companion?,
    args      : GHGetGatewayStatusP?
): Observable<GHGetGatewayStatusQ> {
    // Named type here, but it plays the same role as catalogue in the other request functions.
    val type    = Catalogue.Saas

    var method  = HttpMethod.POST
    var path    = "/smarthome/gateway/status/realtime"
    var headers : String? = null
    var body    : String? = JsonUtil.encodeGHGetGatewayStatusP(args)?.toString()

    return WebApi.requireInstance().request(
        type,
        method,
        headers,
        path,
        body,
        { JsonUtil.decodeGHGetGatewayStatusQ(it) }
    )
}

/**************************************************************************************************/
fun JsonUtil.Companion.decodeGHAccessMode(j: String?): GHAccessMode? {
    // The code arrives as text, because the object decoders hand over wJson.getString. A numeric 3
    // in the JSON therefore reaches this point as "3" and maps to RW. Null, "", "rw" or a code
    // with no case yield null.
    return when (j?.toIntOrNull()) {
        1 -> GHAccessMode.Read
        2 -> GHAccessMode.Write
        3 -> GHAccessMode.RW
        else -> null
    }
}

/**
 * Mirror of encodeGHChangeDeviceInfoP. It reads the same keys, including "protocol" for the
 * protocol_ field.
 */
fun JsonUtil.Companion.decodeGHChangeDeviceInfoP(j: String?): GHChangeDeviceInfoP? {
    // Input that TextUtils.isEmpty rejects returns null without attempting to parse.
    if (TextUtils.isEmpty(j)) return null

    try {
        // The org.json constructor throws JSONException when the text is not a JSON object. That
        // exception lands in the catch below.
        val wJson = JSONObject(j)
        // Constructor arguments are positional, so their order must match GHChangeDeviceInfoP's
        // parameter order. Swapping two string fields would compile but mix up the values.
        return GHChangeDeviceInfoP(
            JsonUtil.getString(wJson, "productId"),
            JsonUtil.getString(wJson, "name"),
            JsonUtil.getString(wJson, "address"),
            (if (wJson.has("type") && !wJson.isNull("type")) wJson.getString("type") else null).let { decodeGHDeviceType(it) },
            JsonUtil.getString(wJson, "zoneId"),
            (if (wJson.has("template") && !wJson.isNull("template")) wJson.getString("template") else null).let { decodeGHTemplateItem(it) },
            (if (wJson.has("protocol") && !wJson.isNull("protocol")) wJson.getString("protocol") else null).let { decodeGHProtocol(it) }
        )
    }
    catch (e: Exception) {
        // The failure is printed and null is returned, so the caller cannot tell malformed JSON
        // from input that TextUtils.isEmpty rejected.
        e.printStackTrace()
        return null
    }
}

/**
 * The "type" value is taken through getObject and not decoded further, so whatever JSON value is
 * there is kept without conversion.
 */
fun JsonUtil.Companion.decodeGHConfigurationItem(j: String?): GHConfigurationItem? {
    // Same empty-input short-circuit as decodeGHChangeDeviceInfoP. Every object decoder below
    // starts with it.
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHConfigurationItem(
            JsonUtil.getString(wJson, "identifier"),
            (if (wJson.has("description") && !wJson.isNull("description")) wJson.getString("description") else null).let { decodeGHDescMessage(it) },
            JsonUtil.getObject(wJson, "type")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Decodes the identifier/value pair written by encodeGHControlDeviceP.
 */
fun JsonUtil.Companion.decodeGHControlDeviceP(j: String?): GHControlDeviceP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHControlDeviceP(
            JsonUtil.getString(wJson, "identifier"),
            JsonUtil.getString(wJson, "value")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The field comes from a nested try. A missing or non-array "devices" only nulls that field, while
 * the outer object is still returned.
 */
fun JsonUtil.Companion.decodeGHControlDevicesP(j: String?): GHControlDevicesP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHControlDevicesP(
            try {
                // Each element is turned back into text and decoded again by
                // decodeGHDeviceControl, and mapNotNull drops the ones that fail. For
                // [{"address":"A"}, 5], the 5 becomes "5", which does not parse as an object, so
                // the result has one entry.
                val array = wJson.getJSONArray("devices")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHDeviceControl(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Numbering starts at 0 here, unlike GHAccessMode: "0" gives input, "2" gives fix, and "3" gives
 * null.
 */
fun JsonUtil.Companion.decodeGHControlEditMode(j: String?): GHControlEditMode? {
    return when (j?.toIntOrNull()) {
        0 -> GHControlEditMode.input
        1 -> GHControlEditMode.select
        2 -> GHControlEditMode.fix
        else -> null
    }
}

/**
 * The nested "description" object is read as text by getString and passed on to
 * decodeGHDescriptionItem.
 */
fun JsonUtil.Companion.decodeGHControlOption(j: String?): GHControlOption? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHControlOption(
            JsonUtil.getString(wJson, "value"),
            (if (wJson.has("description") && !wJson.isNull("description")) wJson.getString("description") else null).let { decodeGHDescriptionItem(it) }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * min and max stay strings and are not converted to numbers, so a caller that compares them must
 * parse them itself.
 */
fun JsonUtil.Companion.decodeGHControlTypeRange(j: String?): GHControlTypeRange? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHControlTypeRange(
            JsonUtil.getString(wJson, "min"),
            JsonUtil.getString(wJson, "max")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Wraps a single nested device. A missing or null "device" gives GHCreateDeviceQ(null) and not a
 * null result.
 */
fun JsonUtil.Companion.decodeGHCreateDeviceQ(j: String?): GHCreateDeviceQ? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHCreateDeviceQ(
            (if (wJson.has("device") && !wJson.isNull("device")) wJson.getString("device") else null).let { decodeGHDevice(it) }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Read-side mirror of encodeGHCreateGatewayP, with only "sn".
 */
fun JsonUtil.Companion.decodeGHCreateGatewayP(j: String?): GHCreateGatewayP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHCreateGatewayP(
            JsonUtil.getString(wJson, "sn")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Combines two enum decoders, an int default, an options array and a range object. A failure in
 * options affects only that field; a malformed top-level string nulls the whole result.
 */
fun JsonUtil.Companion.decodeGHDataType(j: String?): GHDataType? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDataType(
            (if (wJson.has("type") && !wJson.isNull("type")) wJson.getString("type") else null).let { decodeGHOPSControlType(it) },
            (if (wJson.has("editMode") && !wJson.isNull("editMode")) wJson.getString("editMode") else null).let { decodeGHControlEditMode(it) },
            JsonUtil.getInt(wJson, "defaultValue"),
            try {
                val array = wJson.getJSONArray("options")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHControlOption(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            },
            (if (wJson.has("range") && !wJson.isNull("range")) wJson.getString("range") else null).let { decodeGHControlTypeRange(it) }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Same two keys as GHDescriptionItem. Which type is produced depends only on the decoder that the
 * caller picks.
 */
fun JsonUtil.Companion.decodeGHDescMessage(j: String?): GHDescMessage? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDescMessage(
            JsonUtil.getString(wJson, "key"),
            JsonUtil.getString(wJson, "defaultMessage")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Used for control options and property items, whereas GHDescMessage is used for configuration
 * items, properties and services.
 */
fun JsonUtil.Companion.decodeGHDescriptionItem(j: String?): GHDescriptionItem? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDescriptionItem(
            JsonUtil.getString(wJson, "key"),
            JsonUtil.getString(wJson, "defaultMessage")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reads the same thirteen keys that encodeGHDevice writes, so a device survives an encode/decode
 * round trip field by field. The arguments are positional and must follow GHDevice's constructor
 * order.
 */
fun JsonUtil.Companion.decodeGHDevice(j: String?): GHDevice? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        // type, template, protocol and zoneEnable are nested or coded values. Each is read as text
        // only when present and non-null, then handed to its decoder; any other case gives null
        // for that field.
        return GHDevice(
            JsonUtil.getString(wJson, "id"),
            JsonUtil.getString(wJson, "productId"),
            JsonUtil.getString(wJson, "name"),
            JsonUtil.getString(wJson, "address"),
            (if (wJson.has("type") && !wJson.isNull("type")) wJson.getString("type") else null).let { decodeGHDeviceType(it) },
            JsonUtil.getString(wJson, "zoneId"),
            JsonUtil.getString(wJson, "zoneName"),
            (if (wJson.has("template") && !wJson.isNull("template")) wJson.getString("template") else null).let { decodeGHTemplateItem(it) },
            JsonUtil.getString(wJson, "physicalName"),
            JsonUtil.getString(wJson, "validateCode"),
            (if (wJson.has("protocol") && !wJson.isNull("protocol")) wJson.getString("protocol") else null).let { decodeGHProtocol(it) },
            JsonUtil.getString(wJson, "detail"),
            (if (wJson.has("zoneEnable") && !wJson.isNull("zoneEnable")) wJson.getString("zoneEnable") else null).let { decodeGHBoolEnum(it) }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * "order" is read with getInt, matching the number that encodeGHDeviceAttentionItem writes.
 */
fun JsonUtil.Companion.decodeGHDeviceAttentionItem(j: String?): GHDeviceAttentionItem? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDeviceAttentionItem(
            JsonUtil.getString(wJson, "id"),
            JsonUtil.getInt(wJson, "order")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * One element of the batch control array: address, identifier and value, all as strings.
 */
fun JsonUtil.Companion.decodeGHDeviceControl(j: String?): GHDeviceControl? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDeviceControl(
            JsonUtil.getString(wJson, "address"),
            JsonUtil.getString(wJson, "identifier"),
            JsonUtil.getString(wJson, "value")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The "keys" array is decoded element by element into GHPanelKey. A missing array gives null, and
 * an array with no decodable entries gives an empty array.
 */
fun JsonUtil.Companion.decodeGHDevicePanel(j: String?): GHDevicePanel? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDevicePanel(
            JsonUtil.getString(wJson, "id"),
            JsonUtil.getString(wJson, "parent"),
            JsonUtil.getString(wJson, "templateId"),
            JsonUtil.getString(wJson, "name"),
            JsonUtil.getString(wJson, "zoneId"),
            try {
                val array = wJson.getJSONArray("keys")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHPanelKey(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Same key layout as GHDeviceControl. This type is used for the realtime property lists and not
 * for control.
 */
fun JsonUtil.Companion.decodeGHDeviceProperty(j: String?): GHDeviceProperty? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDeviceProperty(
            JsonUtil.getString(wJson, "address"),
            JsonUtil.getString(wJson, "identifier"),
            JsonUtil.getString(wJson, "value")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Here "type" is a nested object decoded into GHDataType. In decodeGHProperty the same key is kept
 * as a raw value.
 */
fun JsonUtil.Companion.decodeGHDevicePropertyItem(j: String?): GHDevicePropertyItem? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDevicePropertyItem(
            JsonUtil.getString(wJson, "identifier"),
            (if (wJson.has("description") && !wJson.isNull("description")) wJson.getString("description") else null).let { decodeGHDescriptionItem(it) },
            (if (wJson.has("type") && !wJson.isNull("type")) wJson.getString("type") else null).let { decodeGHDataType(it) },
            (if (wJson.has("accessMode") && !wJson.isNull("accessMode")) wJson.getString("accessMode") else null).let { decodeGHAccessMode(it) }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The list is read from the "data" key, which encodeGHDevicePropertyList writes back under the
 * same name.
 */
fun JsonUtil.Companion.decodeGHDevicePropertyList(j: String?): GHDevicePropertyList? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDevicePropertyList(
            try {
                val array = wJson.getJSONArray("data")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHDeviceProperty(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * "0" gives UnActivation, "1" Offline and "2" Online. Any other code or non-numeric text gives
 * null.
 */
fun JsonUtil.Companion.decodeGHDeviceStatus(j: String?): GHDeviceStatus? {
    return when (j?.toIntOrNull()) {
        0 -> GHDeviceStatus.UnActivation
        1 -> GHDeviceStatus.Offline
        2 -> GHDeviceStatus.Online
        else -> null
    }
}

/**
 * status is decoded through decodeGHDeviceStatus, so a numeric 2 in the JSON becomes Online.
 */
fun JsonUtil.Companion.decodeGHDeviceStatusPkg(j: String?): GHDeviceStatusPkg? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDeviceStatusPkg(
            JsonUtil.getString(wJson, "address"),
            (if (wJson.has("status") && !wJson.isNull("status")) wJson.getString("status") else null).let { decodeGHDeviceStatus(it) }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Inverse of encodeGHDeviceType; both tables have to change together when a type is added. For
 * example "6" gives Curtain and "32" gives Ac, while a code with no case, such as "0" or "36",
 * gives null.
 */
fun JsonUtil.Companion.decodeGHDeviceType(j: String?): GHDeviceType? {
    return when (j?.toIntOrNull()) {
        1 -> GHDeviceType.Light
        2 -> GHDeviceType.TempLight
        3 -> GHDeviceType.Air
        4 -> GHDeviceType.IRPanel
        5 -> GHDeviceType.TempHumiSensor
        6 -> GHDeviceType.Curtain
        7 -> GHDeviceType.TV
        8 -> GHDeviceType.AirSensor
        9 -> GHDeviceType.Fan
        10 -> GHDeviceType.FreshAir
        11 -> GHDeviceType.FloorHeat
        12 -> GHDeviceType.AirSensorZ514
        13 -> GHDeviceType.AirSensorZ514_01
        14 -> GHDeviceType.AirSensorZ514_02
        15 -> GHDeviceType.AirSensorZ514_03
        16 -> GHDeviceType.AirSensorZ514_04
        17 -> GHDeviceType.IRBodySensor
        18 -> GHDeviceType.DoorSensor
        19 -> GHDeviceType.FuelGasSensor
        20 -> GHDeviceType.WaterSensor
        21 -> GHDeviceType.SmokeSensor
        22 -> GHDeviceType.PanelSensor
        23 -> GHDeviceType.NormalDISensor
        24 -> GHDeviceType.AcoustoOpticSensor
        25 -> GHDeviceType.SmartSocket
        26 -> GHDeviceType.SmartDoorLock
        27 -> GHDeviceType.EmergencyButton
        28 -> GHDeviceType.Camera
        29 -> GHDeviceType.FreshAir_Switch_Mode
        30 -> GHDeviceType.Curtain_Switch
        32 -> GHDeviceType.Ac
        33 -> GHDeviceType.Curtain_Double
        34 -> GHDeviceType.Curtain_Double_Switch
        35 -> GHDeviceType.FloorHeat_Switch
        else -> null
    }
}

/**
 * Used for the PUT reply of _modifyZoneInfo and for zone list entries. id, name and floor are all
 * strings.
 */
fun JsonUtil.Companion.decodeGHDeviceZone(j: String?): GHDeviceZone? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHDeviceZone(
            JsonUtil.getString(wJson, "id"),
            JsonUtil.getString(wJson, "name"),
            JsonUtil.getString(wJson, "floor")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reads both "id" and "sn". decodeGHGetGatewayIdQ reads only "sn" from the same kind of reply.
 */
fun JsonUtil.Companion.decodeGHGateway(j: String?): GHGateway? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGateway(
            JsonUtil.getString(wJson, "id"),
            JsonUtil.getString(wJson, "sn")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Here status stays a plain Int and is not mapped through decodeGHDeviceStatus. activeTime and
 * lastOnlineTime are read as Long.
 */
fun JsonUtil.Companion.decodeGHGatewayStatus(j: String?): GHGatewayStatus? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGatewayStatus(
            JsonUtil.getString(wJson, "sn"),
            JsonUtil.getInt(wJson, "status"),
            JsonUtil.getLong(wJson, "activeTime"),
            JsonUtil.getLong(wJson, "lastOnlineTime")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Parameter-side decoder that mirrors encodeGHGetDeviceInfoP, with the single "id" key.
 */
fun JsonUtil.Companion.decodeGHGetDeviceInfoP(j: String?): GHGetDeviceInfoP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetDeviceInfoP(
            JsonUtil.getString(wJson, "id")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * isAttention goes through decodeGHBoolEnum, the counterpart of the encodeGHBoolEnum call in
 * encodeGHGetDeviceListP.
 */
fun JsonUtil.Companion.decodeGHGetDeviceListP(j: String?): GHGetDeviceListP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetDeviceListP(
            JsonUtil.getString(wJson, "zoneId"),
            JsonUtil.getString(wJson, "sn"),
            (if (wJson.has("isAttention") && !wJson.isNull("isAttention")) wJson.getString("isAttention") else null).let { decodeGHBoolEnum(it) }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Single-key mirror of encodeGHGetDevicePropertiesP.
 */
fun JsonUtil.Companion.decodeGHGetDevicePropertiesP(j: String?): GHGetDevicePropertiesP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetDevicePropertiesP(
            JsonUtil.getString(wJson, "productKey")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The array is read from "properties", and each entry is decoded as a full GHDevicePropertyItem
 * with description, data type and access mode.
 */
fun JsonUtil.Companion.decodeGHGetDevicePropertiesQ(j: String?): GHGetDevicePropertiesQ? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetDevicePropertiesQ(
            try {
                val array = wJson.getJSONArray("properties")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHDevicePropertyItem(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Same "properties" key as the previous decoder, but its entries are the simpler
 * address/identifier/value GHDeviceProperty.
 */
fun JsonUtil.Companion.decodeGHGetDeviceRealPropertiesValP(j: String?): GHGetDeviceRealPropertiesValP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetDeviceRealPropertiesValP(
            try {
                val array = wJson.getJSONArray("properties")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHDeviceProperty(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reply to _getDeviceRealPropertiesVal. The values are read from the "deviceProperty" array.
 */
fun JsonUtil.Companion.decodeGHGetDeviceRealPropertiesValQ(j: String?): GHGetDeviceRealPropertiesValQ? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetDeviceRealPropertiesValQ(
            try {
                val array = wJson.getJSONArray("deviceProperty")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHDeviceProperty(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Plain string array with no nested decoder. Each element is converted with toString, so [12,
 * "A1"] becomes ["12", "A1"] and nothing is dropped.
 */
fun JsonUtil.Companion.decodeGHGetDeviceStatusP(j: String?): GHGetDeviceStatusP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetDeviceStatusP(
            try {
                val array = wJson.getJSONArray("address")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Each "deviceStatus" entry becomes a GHDeviceStatusPkg, and entries that fail to parse are
 * dropped by mapNotNull.
 */
fun JsonUtil.Companion.decodeGHGetDeviceStatusQ(j: String?): GHGetDeviceStatusQ? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetDeviceStatusQ(
            try {
                val array = wJson.getJSONArray("deviceStatus")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHDeviceStatusPkg(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reads only "sn"; any other keys in the gateway reply are ignored.
 */
fun JsonUtil.Companion.decodeGHGetGatewayIdQ(j: String?): GHGetGatewayIdQ? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetGatewayIdQ(
            JsonUtil.getString(wJson, "sn")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reads serial numbers as strings, in the same way as decodeGHGetDeviceStatusP reads addresses.
 */
fun JsonUtil.Companion.decodeGHGetGatewayStatusP(j: String?): GHGetGatewayStatusP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetGatewayStatusP(
            try {
                val array = wJson.getJSONArray("sn")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The reply to _getGatewayStatus. It is read from "gatewayStatus", one GHGatewayStatus per entry.
 */
fun JsonUtil.Companion.decodeGHGetGatewayStatusQ(j: String?): GHGetGatewayStatusQ? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetGatewayStatusQ(
            try {
                val array = wJson.getJSONArray("gatewayStatus")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHGatewayStatus(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * One infrared device entry with id, address and name as strings.
 */
fun JsonUtil.Companion.decodeGHGetIrDeviceQ(j: String?): GHGetIrDeviceQ? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetIrDeviceQ(
            JsonUtil.getString(wJson, "id"),
            JsonUtil.getString(wJson, "address"),
            JsonUtil.getString(wJson, "name")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Address list mirror of encodeGHGetPhysicalDevicesP, with plain string elements.
 */
fun JsonUtil.Companion.decodeGHGetPhysicalDevicesP(j: String?): GHGetPhysicalDevicesP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetPhysicalDevicesP(
            try {
                val array = wJson.getJSONArray("address")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Each entry in "physicalDevices" may carry a nested template, which decodeGHPhysicalDevice
 * decodes in turn.
 */
fun JsonUtil.Companion.decodeGHGetPhysicalDevicesQ(j: String?): GHGetPhysicalDevicesQ? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetPhysicalDevicesQ(
            try {
                val array = wJson.getJSONArray("physicalDevices")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHPhysicalDevice(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Product ids are read as plain strings.
 */
fun JsonUtil.Companion.decodeGHGetProductsP(j: String?): GHGetProductsP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHGetProductsP(
            try {
                val array = wJson.getJSONArray("productIds")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * isLearned is read as an int and not as a boolean, matching encodeGHKeyItem, which writes the
 * stored value back unchanged.
 */
fun JsonUtil.Companion.decodeGHKeyItem(j: String?): GHKeyItem? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHKeyItem(
            JsonUtil.getString(wJson, "keyId"),
            JsonUtil.getInt(wJson, "isLearned")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Mirror of encodeGHModifyZoneInfoP, with the name and floor strings.
 */
fun JsonUtil.Companion.decodeGHModifyZoneInfoP(j: String?): GHModifyZoneInfoP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHModifyZoneInfoP(
            JsonUtil.getString(wJson, "name"),
            JsonUtil.getString(wJson, "floor")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Codes start at 0, so "0" gives int32 and "6" gives time. Anything else gives null.
 */
fun JsonUtil.Companion.decodeGHOPSControlType(j: String?): GHOPSControlType? {
    return when (j?.toIntOrNull()) {
        0 -> GHOPSControlType.int32
        1 -> GHOPSControlType.float_
        2 -> GHOPSControlType.bool
        3 -> GHOPSControlType.string
        4 -> GHOPSControlType.rgb
        5 -> GHOPSControlType.array
        6 -> GHOPSControlType.time
        else -> null
    }
}

/**
 * keyId/value pair used inside GHDevicePanel.keys.
 */
fun JsonUtil.Companion.decodeGHPanelKey(j: String?): GHPanelKey? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHPanelKey(
            JsonUtil.getString(wJson, "keyId"),
            JsonUtil.getString(wJson, "value")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The template is nested, so its "keys" array goes through decodeGHTemplateItem and then
 * decodeGHKeyItem.
 */
fun JsonUtil.Companion.decodeGHPhysicalDevice(j: String?): GHPhysicalDevice? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHPhysicalDevice(
            JsonUtil.getString(wJson, "productId"),
            JsonUtil.getString(wJson, "address"),
            (if (wJson.has("template") && !wJson.isNull("template")) wJson.getString("template") else null).let { decodeGHTemplateItem(it) }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Here "protocol" is read with getInt as a plain number, unlike GHDevice, where the same key is
 * mapped to GHProtocol. The three arrays are each guarded by their own try, so a bad "services"
 * array does not affect the configuration items or properties.
 */
fun JsonUtil.Companion.decodeGHProduct(j: String?): GHProduct? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHProduct(
            JsonUtil.getString(wJson, "id"),
            JsonUtil.getString(wJson, "diver"),
            JsonUtil.getString(wJson, "productId"),
            JsonUtil.getString(wJson, "name"),
            JsonUtil.getInt(wJson, "protocol"),
            JsonUtil.getInt(wJson, "childrenCount"),
            JsonUtil.getBoolean(wJson, "userVisible"),
            try {
                val array = wJson.getJSONArray("configurationItems")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHConfigurationItem(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            },
            try {
                val array = wJson.getJSONArray("properties")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHProperty(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            },
            try {
                val array = wJson.getJSONArray("services")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHService(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reply to _getProducts. Each element of "products" goes through the full decodeGHProduct.
 */
fun JsonUtil.Companion.decodeGHProductResult(j: String?): GHProductResult? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHProductResult(
            try {
                val array = wJson.getJSONArray("products")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHProduct(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * "type" is kept raw through getObject, the same as in GHConfigurationItem, while accessMode is
 * mapped to the enum.
 */
fun JsonUtil.Companion.decodeGHProperty(j: String?): GHProperty? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHProperty(
            JsonUtil.getString(wJson, "identifier"),
            (if (wJson.has("description") && !wJson.isNull("description")) wJson.getString("description") else null).let { decodeGHDescMessage(it) },
            JsonUtil.getObject(wJson, "type"),
            (if (wJson.has("accessMode") && !wJson.isNull("accessMode")) wJson.getString("accessMode") else null).let { decodeGHAccessMode(it) }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * "0" gives Paas, "1" Ys and "2" ALi. encodeGHProtocol maps these back to the same numbers.
 */
fun JsonUtil.Companion.decodeGHProtocol(j: String?): GHProtocol? {
    return when (j?.toIntOrNull()) {
        0 -> GHProtocol.Paas
        1 -> GHProtocol.Ys
        2 -> GHProtocol.ALi
        else -> null
    }
}

/**
 * Service parameters reuse the GHConfigurationItem decoder, so they carry identifier, description
 * and raw type.
 */
fun JsonUtil.Companion.decodeGHService(j: String?): GHService? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHService(
            JsonUtil.getString(wJson, "identifier"),
            (if (wJson.has("description") && !wJson.isNull("description")) wJson.getString("description") else null).let { decodeGHDescMessage(it) },
            try {
                val array = wJson.getJSONArray("parameters")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHConfigurationItem(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Attention list mirror of encodeGHSetDeviceAttentionListP.
 */
fun JsonUtil.Companion.decodeGHSetDeviceAttentionListP(j: String?): GHSetDeviceAttentionListP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHSetDeviceAttentionListP(
            try {
                val array = wJson.getJSONArray("attentionList")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHDeviceAttentionItem(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Four string fields, read by the same keys that encodeGHSetIrCheckCodeP writes.
 */
fun JsonUtil.Companion.decodeGHSetIrCheckCodeP(j: String?): GHSetIrCheckCodeP? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHSetIrCheckCodeP(
            JsonUtil.getString(wJson, "address"),
            JsonUtil.getString(wJson, "groupId"),
            JsonUtil.getString(wJson, "identifier"),
            JsonUtil.getString(wJson, "value")
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The template is made of templateId, groupId and a "keys" array of GHKeyItem. A missing "keys"
 * gives null and not an empty array.
 */
fun JsonUtil.Companion.decodeGHTemplateItem(j: String?): GHTemplateItem? {
    if (TextUtils.isEmpty(j)) return null

    try {
        val wJson = JSONObject(j)
        return GHTemplateItem(
            JsonUtil.getString(wJson, "templateId"),
            JsonUtil.getString(wJson, "groupId"),
            try {
                val array = wJson.getJSONArray("keys")
                (0 until array.length()).map { index -> array.get(index).toString() }
                    .mapNotNull { decodeGHKeyItem(it) }
                    .toTypedArray()
            }
            catch (e: Exception) {
                null
            }
        )
    }
    catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**************************************************************************************************/
fun JsonUtil.Companion.encodeGHAccessMode(n: GHAccessMode?): Int? {
    // Inverse of decodeGHAccessMode: Read gives 1, Write 2 and RW 3. A null input returns null, so
    // the caller's let leaves the key out.
    return when (n) {
        GHAccessMode.Read -> 1
        GHAccessMode.Write -> 2
        GHAccessMode.RW -> 3
        else -> null
    }
}

/**
 * Object encoders return a non-null JSONObject typed as Any, so they can be placed directly into a
 * parent object or into toJsonArray.
 */
fun JsonUtil.Companion.encodeGHConfigurationItem(n: GHConfigurationItem?): Any {
    if (n == null) {
        throw NullPointerException("GHConfigurationItem is null")
    }

    return JSONObject()
        .also { wJson ->
            n.identifier?.let { wJson.put("identifier", it) }
            // The desc property is written under "description", the key that
            // decodeGHConfigurationItem reads.
            n.desc?.let { wJson.put("description", encodeGHDescMessage(it)) }
            // type is put as it is, whatever value it holds, in step with the raw getObject on the
            // decode side.
            n.type?.let { wJson.put("type", it) }
        }
}

/**
 * 0-based like decodeGHControlEditMode, so input gives 0.
 */
fun JsonUtil.Companion.encodeGHControlEditMode(n: GHControlEditMode?): Int? {
    return when (n) {
        GHControlEditMode.input -> 0
        GHControlEditMode.select -> 1
        GHControlEditMode.fix -> 2
        else -> null
    }
}

/**
 * The option's desc goes out as a nested GHDescriptionItem under "description".
 */
fun JsonUtil.Companion.encodeGHControlOption(n: GHControlOption?): Any {
    if (n == null) {
        throw NullPointerException("GHControlOption is null")
    }

    return JSONObject()
        .also { wJson ->
            n.value?.let { wJson.put("value", it) }
            n.desc?.let { wJson.put("description", encodeGHDescriptionItem(it)) }
        }
}

/**
 * min and max are written as the strings they are stored as.
 */
fun JsonUtil.Companion.encodeGHControlTypeRange(n: GHControlTypeRange?): Any {
    if (n == null) {
        throw NullPointerException("GHControlTypeRange is null")
    }

    return JSONObject()
        .also { wJson ->
            n.min?.let { wJson.put("min", it) }
            n.max?.let { wJson.put("max", it) }
        }
}

/**
 * The nested device is encoded with the full encodeGHDevice.
 */
fun JsonUtil.Companion.encodeGHCreateDeviceQ(n: GHCreateDeviceQ?): Any {
    if (n == null) {
        throw NullPointerException("GHCreateDeviceQ is null")
    }

    return JSONObject()
        .also { wJson ->
            n.device?.let { wJson.put("device", encodeGHDevice(it)) }
        }
}

/**
 * Body of _createGateway.
 */
fun JsonUtil.Companion.encodeGHCreateGatewayP(n: GHCreateGatewayP?): Any {
    if (n == null) {
        throw NullPointerException("GHCreateGatewayP is null")
    }

    return JSONObject()
        .also { wJson ->
            n.sn?.let { wJson.put("sn", it) }
        }
}

/**
 * Nested values are encoded recursively: enum codes for type and editMode, an array for options
 * and an object for range.
 */
fun JsonUtil.Companion.encodeGHDataType(n: GHDataType?): Any {
    if (n == null) {
        throw NullPointerException("GHDataType is null")
    }

    return JSONObject()
        .also { wJson ->
            n.type?.let { wJson.put("type", encodeGHOPSControlType(it)) }
            n.editMode?.let { wJson.put("editMode", encodeGHControlEditMode(it)) }
            n.defaultValue?.let { wJson.put("defaultValue", it) }
            n.options?.let { wJson.put("options", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHControlOption(item) }) }
            n.range?.let { wJson.put("range", encodeGHControlTypeRange(it)) }
        }
}

/**
 * Identical layout to encodeGHDescriptionItem, with key and defaultMessage.
 */
fun JsonUtil.Companion.encodeGHDescMessage(n: GHDescMessage?): Any {
    if (n == null) {
        throw NullPointerException("GHDescMessage is null")
    }

    return JSONObject()
        .also { wJson ->
            n.key?.let { wJson.put("key", it) }
            n.defaultMessage?.let { wJson.put("defaultMessage", it) }
        }
}

/**
 * Used for the description of control options and property items.
 */
fun JsonUtil.Companion.encodeGHDescriptionItem(n: GHDescriptionItem?): Any {
    if (n == null) {
        throw NullPointerException("GHDescriptionItem is null")
    }

    return JSONObject()
        .also { wJson ->
            n.key?.let { wJson.put("key", it) }
            n.defaultMessage?.let { wJson.put("defaultMessage", it) }
        }
}

/**
 * Writes every non-null device field. This is the body of _createDevice and the nested device in
 * GHCreateDeviceQ.
 */
fun JsonUtil.Companion.encodeGHDevice(n: GHDevice?): Any {
    if (n == null) {
        throw NullPointerException("GHDevice is null")
    }

    return JSONObject()
        .also { wJson ->
            n.id?.let { wJson.put("id", it) }
            n.productId?.let { wJson.put("productId", it) }
            n.name?.let { wJson.put("name", it) }
            n.address?.let { wJson.put("address", it) }
            // The device type is sent as its number, e.g. Ac as 32, through the table in
            // encodeGHDeviceType.
            n.type?.let { wJson.put("type", encodeGHDeviceType(it)) }
            n.zoneId?.let { wJson.put("zoneId", it) }
            n.zoneName?.let { wJson.put("zoneName", it) }
            n.template?.let { wJson.put("template", encodeGHTemplateItem(it)) }
            n.physicalName?.let { wJson.put("physicalName", it) }
            n.validateCode?.let { wJson.put("validateCode", it) }
            // protocol_ goes out under "protocol" as a GHProtocol code, e.g. ALi as 2.
            n.protocol_?.let { wJson.put("protocol", encodeGHProtocol(it)) }
            n.detail?.let { wJson.put("detail", it) }
            n.zoneEnable?.let { wJson.put("zoneEnable", encodeGHBoolEnum(it)) }
        }
}

/**
 * An attention entry: the device id and its position number in "order".
 */
fun JsonUtil.Companion.encodeGHDeviceAttentionItem(n: GHDeviceAttentionItem?): Any {
    if (n == null) {
        throw NullPointerException("GHDeviceAttentionItem is null")
    }

    return JSONObject()
        .also { wJson ->
            n.id?.let { wJson.put("id", it) }
            n.order?.let { wJson.put("order", it) }
        }
}

/**
 * One entry of the "devices" array that encodeGHControlDevicesP builds.
 */
fun JsonUtil.Companion.encodeGHDeviceControl(n: GHDeviceControl?): Any {
    if (n == null) {
        throw NullPointerException("GHDeviceControl is null")
    }

    return JSONObject()
        .also { wJson ->
            n.address?.let { wJson.put("address", it) }
            n.identifier?.let { wJson.put("identifier", it) }
            n.value?.let { wJson.put("value", it) }
        }
}

/**
 * The panel's keys are encoded as an array of keyId/value objects.
 */
fun JsonUtil.Companion.encodeGHDevicePanel(n: GHDevicePanel?): Any {
    if (n == null) {
        throw NullPointerException("GHDevicePanel is null")
    }

    return JSONObject()
        .also { wJson ->
            n.id?.let { wJson.put("id", it) }
            n.parent?.let { wJson.put("parent", it) }
            n.templateId?.let { wJson.put("templateId", it) }
            n.name?.let { wJson.put("name", it) }
            n.zoneId?.let { wJson.put("zoneId", it) }
            n.keys?.let { wJson.put("keys", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPanelKey(item) }) }
        }
}

/**
 * Element encoder for the property lists and the realtime value requests.
 */
fun JsonUtil.Companion.encodeGHDeviceProperty(n: GHDeviceProperty?): Any {
    if (n == null) {
        throw NullPointerException("GHDeviceProperty is null")
    }

    return JSONObject()
        .also { wJson ->
            n.address?.let { wJson.put("address", it) }
            n.identifier?.let { wJson.put("identifier", it) }
            n.value?.let { wJson.put("value", it) }
        }
}

/**
 * desc becomes a nested description object and type a nested GHDataType. accessMode becomes its
 * number.
 */
fun JsonUtil.Companion.encodeGHDevicePropertyItem(n: GHDevicePropertyItem?): Any {
    if (n == null) {
        throw NullPointerException("GHDevicePropertyItem is null")
    }

    return JSONObject()
        .also { wJson ->
            n.identifier?.let { wJson.put("identifier", it) }
            n.desc?.let { wJson.put("description", encodeGHDescriptionItem(it)) }
            n.type?.let { wJson.put("type", encodeGHDataType(it)) }
            n.accessMode?.let { wJson.put("accessMode", encodeGHAccessMode(it)) }
        }
}

/**
 * The list is written under "data", matching decodeGHDevicePropertyList.
 */
fun JsonUtil.Companion.encodeGHDevicePropertyList(n: GHDevicePropertyList?): Any {
    if (n == null) {
        throw NullPointerException("GHDevicePropertyList is null")
    }

    return JSONObject()
        .also { wJson ->
            n.data?.let { wJson.put("data", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHDeviceProperty(item) }) }
        }
}

/**
 * UnActivation gives 0, Offline 1 and Online 2, the inverse of decodeGHDeviceStatus.
 */
fun JsonUtil.Companion.encodeGHDeviceStatus(n: GHDeviceStatus?): Int? {
    return when (n) {
        GHDeviceStatus.UnActivation -> 0
        GHDeviceStatus.Offline -> 1
        GHDeviceStatus.Online -> 2
        else -> null
    }
}

/**
 * Writes the status through encodeGHDeviceStatus, so Online appears as 2.
 */
fun JsonUtil.Companion.encodeGHDeviceStatusPkg(n: GHDeviceStatusPkg?): Any {
    if (n == null) {
        throw NullPointerException("GHDeviceStatusPkg is null")
    }

    return JSONObject()
        .also { wJson ->
            n.address?.let { wJson.put("address", it) }
            n.status?.let { wJson.put("status", encodeGHDeviceStatus(it)) }
        }
}

/**
 * Must stay the exact inverse of decodeGHDeviceType. Adding a type means adding the same number to
 * both tables, or a value would not survive a round trip.
 */
fun JsonUtil.Companion.encodeGHDeviceType(n: GHDeviceType?): Int? {
    return when (n) {
        GHDeviceType.Light -> 1
        GHDeviceType.TempLight -> 2
        GHDeviceType.Air -> 3
        GHDeviceType.IRPanel -> 4
        GHDeviceType.TempHumiSensor -> 5
        GHDeviceType.Curtain -> 6
        GHDeviceType.TV -> 7
        GHDeviceType.AirSensor -> 8
        GHDeviceType.Fan -> 9
        GHDeviceType.FreshAir -> 10
        GHDeviceType.FloorHeat -> 11
        GHDeviceType.AirSensorZ514 -> 12
        GHDeviceType.AirSensorZ514_01 -> 13
        GHDeviceType.AirSensorZ514_02 -> 14
        GHDeviceType.AirSensorZ514_03 -> 15
        GHDeviceType.AirSensorZ514_04 -> 16
        GHDeviceType.IRBodySensor -> 17
        GHDeviceType.DoorSensor -> 18
        GHDeviceType.FuelGasSensor -> 19
        GHDeviceType.WaterSensor -> 20
        GHDeviceType.SmokeSensor -> 21
        GHDeviceType.PanelSensor -> 22
        GHDeviceType.NormalDISensor -> 23
        GHDeviceType.AcoustoOpticSensor -> 24
        GHDeviceType.SmartSocket -> 25
        GHDeviceType.SmartDoorLock -> 26
        GHDeviceType.EmergencyButton -> 27
        GHDeviceType.Camera -> 28
        GHDeviceType.FreshAir_Switch_Mode -> 29
        GHDeviceType.Curtain_Switch -> 30
        GHDeviceType.Ac -> 32
        GHDeviceType.Curtain_Double -> 33
        GHDeviceType.Curtain_Double_Switch -> 34
        GHDeviceType.FloorHeat_Switch -> 35
        else -> null
    }
}

/**
 * Writes id, name and floor, the same keys decodeGHDeviceZone reads.
 */
fun JsonUtil.Companion.encodeGHDeviceZone(n: GHDeviceZone?): Any {
    if (n == null) {
        throw NullPointerException("GHDeviceZone is null")
    }

    return JSONObject()
        .also { wJson ->
            n.id?.let { wJson.put("id", it) }
            n.name?.let { wJson.put("name", it) }
            n.floor?.let { wJson.put("floor", it) }
        }
}

/**
 * Writes id and sn.
 */
fun JsonUtil.Companion.encodeGHGateway(n: GHGateway?): Any {
    if (n == null) {
        throw NullPointerException("GHGateway is null")
    }

    return JSONObject()
        .also { wJson ->
            n.id?.let { wJson.put("id", it) }
            n.sn?.let { wJson.put("sn", it) }
        }
}

/**
 * status, activeTime and lastOnlineTime are written as the numbers they hold.
 */
fun JsonUtil.Companion.encodeGHGatewayStatus(n: GHGatewayStatus?): Any {
    if (n == null) {
        throw NullPointerException("GHGatewayStatus is null")
    }

    return JSONObject()
        .also { wJson ->
            n.sn?.let { wJson.put("sn", it) }
            n.status?.let { wJson.put("status", it) }
            n.activeTime?.let { wJson.put("activeTime", it) }
            n.lastOnlineTime?.let { wJson.put("lastOnlineTime", it) }
        }
}

/**
 * Builds the {"id":...} body sent with _getDeviceInfo.
 */
fun JsonUtil.Companion.encodeGHGetDeviceInfoP(n: GHGetDeviceInfoP?): Any {
    if (n == null) {
        throw NullPointerException("GHGetDeviceInfoP is null")
    }

    return JSONObject()
        .also { wJson ->
            n.id?.let { wJson.put("id", it) }
        }
}

/**
 * Builds the {"productKey":...} body for _getDeviceProperties.
 */
fun JsonUtil.Companion.encodeGHGetDevicePropertiesP(n: GHGetDevicePropertiesP?): Any {
    if (n == null) {
        throw NullPointerException("GHGetDevicePropertiesP is null")
    }

    return JSONObject()
        .also { wJson ->
            n.productKey?.let { wJson.put("productKey", it) }
        }
}

/**
 * Each property item is encoded with its nested description and data type.
 */
fun JsonUtil.Companion.encodeGHGetDevicePropertiesQ(n: GHGetDevicePropertiesQ?): Any {
    if (n == null) {
        throw NullPointerException("GHGetDevicePropertiesQ is null")
    }

    return JSONObject()
        .also { wJson ->
            n.properties?.let { wJson.put("properties", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHDevicePropertyItem(item) }) }
        }
}

/**
 * Request body for _getDeviceRealPropertiesVal, an array of address/identifier/value objects under
 * "properties".
 */
fun JsonUtil.Companion.encodeGHGetDeviceRealPropertiesValP(n: GHGetDeviceRealPropertiesValP?): Any {
    if (n == null) {
        throw NullPointerException("GHGetDeviceRealPropertiesValP is null")
    }

    return JSONObject()
        .also { wJson ->
            n.properties?.let { wJson.put("properties", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHDeviceProperty(item) }) }
        }
}

/**
 * Writes the realtime values under "deviceProperty", the key the decoder reads.
 */
fun JsonUtil.Companion.encodeGHGetDeviceRealPropertiesValQ(n: GHGetDeviceRealPropertiesValQ?): Any {
    if (n == null) {
        throw NullPointerException("GHGetDeviceRealPropertiesValQ is null")
    }

    return JSONObject()
        .also { wJson ->
            n.deviceProperty?.let { wJson.put("deviceProperty", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHDeviceProperty(item) }) }
        }
}

/**
 * The address strings pass through toJsonArray unchanged, because the element mapper returns each
 * item as it is.
 */
fun JsonUtil.Companion.encodeGHGetDeviceStatusP(n: GHGetDeviceStatusP?): Any {
    if (n == null) {
        throw NullPointerException("GHGetDeviceStatusP is null")
    }

    return JSONObject()
        .also { wJson ->
            n.address?.let { wJson.put("address", JsonUtil.toJsonArray(it) { item -> item }) }
        }
}

/**
 * Each status entry is written through encodeGHDeviceStatusPkg.
 */
fun JsonUtil.Companion.encodeGHGetDeviceStatusQ(n: GHGetDeviceStatusQ?): Any {
    if (n == null) {
        throw NullPointerException("GHGetDeviceStatusQ is null")
    }

    return JSONObject()
        .also { wJson ->
            n.deviceStatus?.let { wJson.put("deviceStatus", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHDeviceStatusPkg(item) }) }
        }
}

/**
 * Single "sn" key.
 */
fun JsonUtil.Companion.encodeGHGetGatewayIdQ(n: GHGetGatewayIdQ?): Any {
    if (n == null) {
        throw NullPointerException("GHGetGatewayIdQ is null")
    }

    return JSONObject()
        .also { wJson ->
            n.sn?.let { wJson.put("sn", it) }
        }
}

/**
 * Serial numbers are copied into a JSON array as plain strings for _getGatewayStatus.
 */
fun JsonUtil.Companion.encodeGHGetGatewayStatusP(n: GHGetGatewayStatusP?): Any {
    if (n == null) {
        throw NullPointerException("GHGetGatewayStatusP is null")
    }

    return JSONObject()
        .also { wJson ->
            n.sn?.let { wJson.put("sn", JsonUtil.toJsonArray(it) { item -> item }) }
        }
}

/**
 * Written under "gatewayStatus", the key that decodeGHGetGatewayStatusQ reads.
 */
fun JsonUtil.Companion.encodeGHGetGatewayStatusQ(n: GHGetGatewayStatusQ?): Any {
    if (n == null) {
        throw NullPointerException("GHGetGatewayStatusQ is null")
    }

    return JSONObject()
        .also { wJson ->
            n.gatewayStatus?.let { wJson.put("gatewayStatus", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHGatewayStatus(item) }) }
        }
}

/**
 * Writes id, address and name for one infrared device.
 */
fun JsonUtil.Companion.encodeGHGetIrDeviceQ(n: GHGetIrDeviceQ?): Any {
    if (n == null) {
        throw NullPointerException("GHGetIrDeviceQ is null")
    }

    return JSONObject()
            .also { wJson ->
                n.id?.let { wJson.put("id", it) }
                n.address?.let { wJson.put("address", it) }
                n.name?.let { wJson.put("name", it) }
            }
}

/**
 * The address list goes out as a plain string array for _getPhysicalDevices.
 */
fun JsonUtil.Companion.encodeGHGetPhysicalDevicesP(n: GHGetPhysicalDevicesP?): Any {
    if (n == null) {
        throw NullPointerException("GHGetPhysicalDevicesP is null")
    }

    return JSONObject()
        .also { wJson ->
            n.address?.let { wJson.put("address", JsonUtil.toJsonArray(it) { item -> item }) }
        }
}

/**
 * Each physical device is encoded with its nested template.
 */
fun JsonUtil.Companion.encodeGHGetPhysicalDevicesQ(n: GHGetPhysicalDevicesQ?): Any {
    if (n == null) {
        throw NullPointerException("GHGetPhysicalDevicesQ is null")
    }

    return JSONObject()
        .also { wJson ->
            n.physicalDevices?.let { wJson.put("physicalDevices", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPhysicalDevice(item) }) }
        }
}

/**
 * Builds the {"productIds":[...]} body for the POST in _getProducts.
 */
fun JsonUtil.Companion.encodeGHGetProductsP(n: GHGetProductsP?): Any {
    if (n == null) {
        throw NullPointerException("GHGetProductsP is null")
    }

    return JSONObject()
        .also { wJson ->
            n.productIds?.let { wJson.put("productIds", JsonUtil.toJsonArray(it) { item -> item }) }
        }
}

/**
 * isLearned is written as the stored number, matching the getInt on the decode side.
 */
fun JsonUtil.Companion.encodeGHKeyItem(n: GHKeyItem?): Any {
    if (n == null) {
        throw NullPointerException("GHKeyItem is null")
    }

    return JSONObject()
        .also { wJson ->
            n.keyId?.let { wJson.put("keyId", it) }
            n.isLearned?.let { wJson.put("isLearned", it) }
        }
}

/**
 * 0-based inverse of decodeGHOPSControlType, e.g. rgb gives 4.
 */
fun JsonUtil.Companion.encodeGHOPSControlType(n: GHOPSControlType?): Int? {
    return when (n) {
        GHOPSControlType.int32 -> 0
        GHOPSControlType.float_ -> 1
        GHOPSControlType.bool -> 2
        GHOPSControlType.string -> 3
        GHOPSControlType.rgb -> 4
        GHOPSControlType.array -> 5
        GHOPSControlType.time -> 6
        else -> null
    }
}

/**
 * Element encoder for GHDevicePanel.keys.
 */
fun JsonUtil.Companion.encodeGHPanelKey(n: GHPanelKey?): Any {
    if (n == null) {
        throw NullPointerException("GHPanelKey is null")
    }

    return JSONObject()
        .also { wJson ->
            n.keyId?.let { wJson.put("keyId", it) }
            n.value?.let { wJson.put("value", it) }
        }
}

/**
 * The template is nested through encodeGHTemplateItem.
 */
fun JsonUtil.Companion.encodeGHPhysicalDevice(n: GHPhysicalDevice?): Any {
    if (n == null) {
        throw NullPointerException("GHPhysicalDevice is null")
    }

    return JSONObject()
        .also { wJson ->
            n.productId?.let { wJson.put("productId", it) }
            n.address?.let { wJson.put("address", it) }
            n.template?.let { wJson.put("template", encodeGHTemplateItem(it)) }
        }
}

/**
 * Unlike encodeGHDevice, protocol_ is put as it is here and not through encodeGHProtocol, matching
 * the getInt in decodeGHProduct. The three arrays are each encoded with their own element encoder.
 */
fun JsonUtil.Companion.encodeGHProduct(n: GHProduct?): Any {
    if (n == null) {
        throw NullPointerException("GHProduct is null")
    }

    return JSONObject()
        .also { wJson ->
            n.id?.let { wJson.put("id", it) }
            n.diver?.let { wJson.put("diver", it) }
            n.productId?.let { wJson.put("productId", it) }
            n.name?.let { wJson.put("name", it) }
            n.protocol_?.let { wJson.put("protocol", it) }
            n.childrenCount?.let { wJson.put("childrenCount", it) }
            n.userVisible?.let { wJson.put("userVisible", it) }
            n.configurationItems?.let { wJson.put("configurationItems", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHConfigurationItem(item) }) }
            n.properties?.let { wJson.put("properties", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHProperty(item) }) }
            n.services?.let { wJson.put("services", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHService(item) }) }
        }
}

/**
 * Each product is encoded in full, including its nested arrays.
 */
fun JsonUtil.Companion.encodeGHProductResult(n: GHProductResult?): Any {
    if (n == null) {
        throw NullPointerException("GHProductResult is null")
    }

    return JSONObject()
        .also { wJson ->
            n.products?.let { wJson.put("products", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHProduct(item) }) }
        }
}

/**
 * type is written raw, while desc becomes a nested GHDescMessage and accessMode its number.
 */
fun JsonUtil.Companion.encodeGHProperty(n: GHProperty?): Any {
    if (n == null) {
        throw NullPointerException("GHProperty is null")
    }

    return JSONObject()
        .also { wJson ->
            n.identifier?.let { wJson.put("identifier", it) }
            n.desc?.let { wJson.put("description", encodeGHDescMessage(it)) }
            n.type?.let { wJson.put("type", it) }
            n.accessMode?.let { wJson.put("accessMode", encodeGHAccessMode(it)) }
        }
}

/**
 * Paas gives 0, Ys 1 and ALi 2. A null input gives null, and the key is then left out.
 */
fun JsonUtil.Companion.encodeGHProtocol(n: GHProtocol?): Int? {
    return when (n) {
        GHProtocol.Paas -> 0
        GHProtocol.Ys -> 1
        GHProtocol.ALi -> 2
        else -> null
    }
}

/**
 * Parameters reuse encodeGHConfigurationItem, the counterpart of the decoder's use of
 * decodeGHConfigurationItem.
 */
fun JsonUtil.Companion.encodeGHService(n: GHService?): Any {
    if (n == null) {
        throw NullPointerException("GHService is null")
    }

    return JSONObject()
        .also { wJson ->
            n.identifier?.let { wJson.put("identifier", it) }
            n.desc?.let { wJson.put("description", encodeGHDescMessage(it)) }
            n.parameters?.let { wJson.put("parameters", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHConfigurationItem(item) }) }
        }
}

/**
 * Body of _setIrCheckCode with four optional string fields.
 */
fun JsonUtil.Companion.encodeGHSetIrCheckCodeP(n: GHSetIrCheckCodeP?): Any {
    if (n == null) {
        throw NullPointerException("GHSetIrCheckCodeP is null")
    }

    return JSONObject()
        .also { wJson ->
            n.address?.let { wJson.put("address", it) }
            n.groupId?.let { wJson.put("groupId", it) }
            n.identifier?.let { wJson.put("identifier", it) }
            n.value?.let { wJson.put("value", it) }
        }
}

/**
 * Writes templateId, groupId and the keys array. Nested templates in devices and physical devices
 * all pass through here.
 */
fun JsonUtil.Companion.encodeGHTemplateItem(n: GHTemplateItem?): Any {
    if (n == null) {
        throw NullPointerException("GHTemplateItem is null")
    }

    return JSONObject()
        .also { wJson ->
            n.templateId?.let { wJson.put("templateId", it) }
            n.groupId?.let { wJson.put("groupId", it) }
            n.keys?.let { wJson.put("keys", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHKeyItem(item) }) }
        }
}
