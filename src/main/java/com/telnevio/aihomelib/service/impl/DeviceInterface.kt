package com.telnevio.aihomelib.service.impl

import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.db.entry.DBPhysicalDeviceProperties
import com.telnevio.aihomelib.db.saveToDB
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.manager.sortDevice
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHCreateDeviceQ
import com.telnevio.aihomelib.model.GHDevice
import com.telnevio.aihomelib.model.GHDeviceAttentionItem
import com.telnevio.aihomelib.model.GHDeviceProperty
import com.telnevio.aihomelib.model.GHDeviceType
import com.telnevio.aihomelib.model.GHDeviceZone
import com.telnevio.aihomelib.model.GHGetDeviceRealPropertiesValQ
import com.telnevio.aihomelib.model.GHGetDeviceStatusQ
import com.telnevio.aihomelib.model.GHGetIrDeviceQ
import com.telnevio.aihomelib.model.GHGetPhysicalDevicesQ
import com.telnevio.aihomelib.model.GHProductResult
import com.telnevio.aihomelib.model.GHProtocol
import com.telnevio.aihomelib.model.GHSaasListResult
import com.telnevio.aihomelib.model.GHTemplateItem
import com.telnevio.aihomelib.model.ObjectModel
import com.telnevio.aihomelib.model.createDevice
import com.telnevio.aihomelib.model.encodeGHProduct
import com.telnevio.aihomelib.model.getDeviceList
import com.telnevio.aihomelib.model.getDeviceRealPropertiesVal
import com.telnevio.aihomelib.model.getDeviceStatus
import com.telnevio.aihomelib.model.getIrDevice
import com.telnevio.aihomelib.model.getLocalDeviceList
import com.telnevio.aihomelib.model.getLocalZoneList
import com.telnevio.aihomelib.model.getPhysicalDevices
import com.telnevio.aihomelib.model.getProducts
import com.telnevio.aihomelib.model.getZoneList
import com.telnevio.aihomelib.model.setDeviceAttentionList
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.utils.JsonUtil
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeNone
import com.telnevio.aihomelib.utils.subscribeWithComplete
import com.telnevio.aihomelib.utils.subscribeWithNext
import io.reactivex.Observable
import unnamed.DeviceEvents
import unnamed.GHException

/**
 * Zones and devices of the current apartment: lists (cached first, then the server's when it
 * differs), favourites, live status and properties, adding devices, and the product data the
 * device pages need. BuildConfig.Local reads the lists from the gateway.
 */
interface DeviceInterface {

    val service: GHService

    /**
     * Emits the cached zones with an empty list result, then the server's list when it differs;
     * that list replaces the cache.
     */
    val deviceZones: Observable<Pair<Array<GHDeviceZone>, GHSaasListResult>>
        get() = Observable.create { emitter ->
            val cacheData = service.deviceManager?.zoneArray
            if (cacheData != null && cacheData.isNotEmpty()) {
                emitter.onNext(Pair(cacheData, GHSaasListResult()))
            }
            val obs = if (BuildConfig.Local) WebApi.getLocalZoneList() else WebApi.getZoneList()
            obs.subscribe({ result ->
                if (!ObjectModel.isArrayEqual(cacheData, result.first)) {
                    service.deviceManager?.refreshZone(result.first, false)
                    emitter.onNext(Pair(result.first ?: arrayOf(), result.second))
                }
            }, { emitter.onError(it) }, { emitter.onComplete() })
        }

    /**
     * The devices of a zone (all zones for null), or the favourites for Yes: the cached ones
     * first, then the server's when they differ. A LAN build reads all devices from the gateway
     * and keeps the favourites it has.
     */
    fun getDeviceList(zoneId: String?, often: GHBoolEnum): Observable<Array<GHDevice>> {
        return Observable.create { emitter ->
            val cacheData = if (often == GHBoolEnum.Yes) service.deviceManager?.oftenDeviceArray
                else service.deviceManager?.getDeviceArray(zoneId)
            if (cacheData != null) {
                emitter.onNext(cacheData)
            }
            if (BuildConfig.Local && often == GHBoolEnum.Yes) {
                emitter.onComplete()
                return@create
            }
            val obs = if (BuildConfig.Local) WebApi.getLocalDeviceList() else WebApi.getDeviceList(zoneId, null, often)
            obs.subscribe({ result ->
                var devices = result.first ?: arrayOf()
                if (BuildConfig.Local && zoneId != null) {
                    devices = devices.filter { it.zoneId == zoneId }.toTypedArray()
                }
                if (often == GHBoolEnum.No) {
                    devices.sortDevice()
                }
                if (!ObjectModel.isArrayEqual(cacheData, devices)) {
                    service.deviceManager?.refreshDeviceList(zoneId, devices, often, false)
                    emitter.onNext(devices)
                }
            }, { emitter.onError(it) }, { emitter.onComplete() })
        }
    }

    /**
     * Splits the favourites at index for the edit page: the first ones, then the rest followed by
     * the other devices. With index out of (0, size) all favourites come first.
     */
    fun getDevicesPage(index: Int): Pair<Array<GHDevice>, Array<GHDevice>> {
        val often = service.deviceManager?.oftenDeviceArray ?: arrayOf()
        val others = service.deviceManager?.getDeviceArray(null)?.filter { device ->
            often.none { it.id == device.id }
        } ?: listOf()
        return if (index > 0 && index < often.size) {
            often.sliceArray(0 until index) to (often.sliceArray(index until often.size) + others)
        } else {
            often to others.toTypedArray()
        }
    }

    /**
     * Saves the favourite devices in the given order, then reloads the favourites.
     */
    fun removeDevices(list: ArrayList<GHDevice>?): Observable<Unit> {
        return Observable.create {
            if (list == null) {
                it.onError(GHException(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            val payload = list.mapIndexed { index, device -> GHDeviceAttentionItem(device.id, index) }
            if (BuildConfig.Local) {
                service.deviceManager?.refreshDeviceList(null, list.toTypedArray(), GHBoolEnum.Yes, false)
                it.onComplete()
                return@create
            }
            WebApi.setDeviceAttentionList(payload.toTypedArray()).subscribeWithComplete(it) {
                getDeviceList(null, GHBoolEnum.Yes).subscribeNone()
            }
        }
    }

    fun findDevice(address: String?): GHDevice? {
        return service.deviceManager?.findDeviceByAddress(address)
    }

    /**
     * True when the device is among the user's devices and its zone is enabled.
     */
    fun isDeviceOnline(address: String?): Boolean {
        val device = findDevice(address) ?: return false
        return device.zoneEnable != GHBoolEnum.No
    }

    /**
     * The product id of the device at address, the key of its property texts.
     */
    fun getProductName(address: String?): String? {
        return service.deviceManager?.getProductId(address)
    }

    fun getDeviceStatus(addresses: List<String>?): Observable<GHGetDeviceStatusQ> {
        return WebApi.getDeviceStatus(addresses?.toTypedArray())
    }

    fun getRealPropertyValues(properties: List<GHDeviceProperty>?): Observable<GHGetDeviceRealPropertiesValQ> {
        return WebApi.getDeviceRealPropertiesVal(properties?.toTypedArray())
    }

    /**
     * Adds a device (an IR controller, a camera); the device lists reload once it is created.
     */
    fun createDevice(
        productId: String?, name: String?, address: String?, type: GHDeviceType?, zoneId: String?,
        template: GHTemplateItem?, validateCode: String?, protocol: GHProtocol?, detail: String?,
        zoneEnable: GHBoolEnum?
    ): Observable<GHCreateDeviceQ> {
        return Observable.create { emitter ->
            WebApi.createDevice(null, productId, name, address, type, zoneId, null, template, null,
                validateCode, protocol, detail, zoneEnable)
                .subscribeWithComplete(emitter) {
                    DeviceEvents.modified.onNext(Unit)
                }
        }
    }

    /**
     * The IR transponders of the apartment.
     */
    fun getIrDevices(): Observable<Array<GHGetIrDeviceQ>> {
        return Observable.create { emitter ->
            WebApi.getIrDevice().map { it.first ?: arrayOf() }
                .subscribeWithNext(emitter) {
                    service.deviceManager?.refreshIrDeviceQueries(it)
                }
        }
    }

    /**
     * Which product each device is; kept in the device manager.
     */
    fun getPhysicalDevices(addresses: List<String>?): Observable<GHGetPhysicalDevicesQ> {
        return Observable.create { emitter ->
            WebApi.getPhysicalDevices(addresses?.toTypedArray()).subscribeWithNext(emitter) { result ->
                result.physicalDevices?.forEach { device ->
                    device?.address?.let { service.deviceManager?.putPhysicalDevice(it, device) }
                }
            }
        }
    }

    /**
     * The products' properties; each product is stored in the database.
     */
    fun getProducts(productIds: Array<String>?): Observable<GHProductResult> {
        return Observable.create { emitter ->
            WebApi.getProducts(productIds).subscribeWithNext(emitter) { result ->
                result.products?.forEach { product ->
                    DBPhysicalDeviceProperties(null, product.productId, JsonUtil.encodeGHProduct(product).toString()).saveToDB()
                }
            }
        }
    }

    /**
     * The number of devices, -1 while there are none loaded.
     */
    fun observeDeviceNum(): Observable<Int> {
        return DeviceEvents.countSubject
    }
}
