/*
 * Keeps an in-memory cache of one apartment's zones, devices, scenes, linkages, IR device queries
 * and per-address physical device info. Callers hand fresh arrays to the refresh methods; each one
 * replaces the matching list, saves it as a JSON column on a DBApartment record unless skipSave is
 * set, and the device and scene refreshes publish visible-item counts. Devices are sorted into
 * per-zone lists by matching their zoneId against the cached zones. A device-modified event drops
 * the device caches and asks the service for zones and both device lists again. reset() empties
 * the cache and publishes -1 counts.
 */
package com.telnevio.aihomelib.manager

import android.content.Context
import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.db.entry.DBApartment
import com.telnevio.aihomelib.db.entry.DBPhysicalDeviceProperties
import com.telnevio.aihomelib.db.fetchModel
import com.telnevio.aihomelib.db.model.DBPhysicalDevicePropertiesDao
import com.telnevio.aihomelib.db.saveToDB
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHDevice
import com.telnevio.aihomelib.model.GHDeviceZone
import com.telnevio.aihomelib.model.GHGetIrDeviceQ
import com.telnevio.aihomelib.model.GHLinkage
import com.telnevio.aihomelib.model.GHPhysicalDevice
import com.telnevio.aihomelib.model.GHScene
import com.telnevio.aihomelib.model.encodeGHDevice
import com.telnevio.aihomelib.model.encodeGHDeviceZone
import com.telnevio.aihomelib.model.encodeGHLinkage
import com.telnevio.aihomelib.model.encodeGHScene
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.utils.JsonUtil
import com.telnevio.aihomelib.utils.subscribeNone
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.AppContextHolder
import unnamed.BooleanEvent
import unnamed.DeviceEvents
import unnamed.SceneStatusHolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class GHDeviceManager(ctx: Context) {
    /**
     * This must be a GHService whenever a refresh runs with skipSave false, because those paths
     * cast it.
     */
    private val context: Context = ctx
    // Product ids are requested only once until reset() is called
    private var productsIdFetched = false
    private val zones = CopyOnWriteArrayList<GHDeviceZone>()
    private val devices = CopyOnWriteArrayList<GHDevice>()
    /**
     * Keys are zone objects, not ids, so lookups by zone id scan every entry. The values are plain
     * ArrayLists, which is why refreshDeviceList locks this map while writing.
     */
    private val devicesByZone = ConcurrentHashMap<GHDeviceZone, ArrayList<GHDevice>>()
    /**
     * Filled only by refreshDeviceList with GHBoolEnum.Yes and a null zone id.
     */
    private val oftenDevices = CopyOnWriteArrayList<GHDevice>()
    private val scenes = CopyOnWriteArrayList<GHScene>()
    private val oftenScenes = CopyOnWriteArrayList<GHScene>()
    private val irDeviceQueries = CopyOnWriteArrayList<GHGetIrDeviceQ>()
    /**
     * Written only through putPhysicalDevice, and reset() leaves it as it is.
     */
    private val physicalDevicesByAddress = ConcurrentHashMap<String, GHPhysicalDevice>()
    private val linkages = CopyOnWriteArrayList<GHLinkage>()
    /**
     * Only reset() changes this here; saves take the id from the account manager's current
     * apartment instead.
     */
    var apartmentId: String? = null

    init {
        // On device modification the cached lists are dropped and reloaded from the service
        DeviceEvents.modified.subscribe {
            // Scenes, linkages and physical device info stay cached; only the device and zone data
            // is dropped.
            Logger.logDebug("Device", "DeviceModify ! Clear Memory!!")
            zones.clear()
            devices.clear()
            devicesByZone.clear()
            oftenDevices.clear()
            (AppContextHolder.appContext as BaseApplication).ghService?.let { service ->
                service.deviceZones
                        .flatMap { service.getDeviceList(null, GHBoolEnum.No) }
                        .flatMap { service.getDeviceList(null, GHBoolEnum.Yes) }
                        .subscribe(
                                {},
                                { t -> Logger.logWarn("Device", t.message) },
                                { EventBus.getDefault().post(BooleanEvent(false)) })
            }
        }
    }

    /**
     * Appends without checking for existing ids, so the same device can end up in the list twice.
     */
    fun addDevices(newDevices: Array<GHDevice>) {
        this.devices.addAll(newDevices)
    }

    fun getPhysicalDevice(address: String?): GHPhysicalDevice? {
        if (address == null) {
            return null
        }
        return physicalDevicesByAddress[address]
    }

    fun getProductId(address: String?): String? {
        if (address == null) {
            return null
        }
        return physicalDevicesByAddress[address]?.productId
    }

    fun setZoneName(zoneId: String, name: String) {
        // Renames only the first zone with that id in memory; an unknown id does nothing and
        // nothing is saved.
        zones.find { zone -> zoneId == zone.id }?.also { zone -> zone.name = name }
    }

    fun findDeviceById(deviceId: String?): GHDevice? {
        // Compares with ==, so a null id matches the first device whose id is also null.
        return devices.find { device -> device.id == deviceId }
    }

    fun findDeviceByAddress(address: String?): GHDevice? {
        return devices.find { device -> device.address == address }
    }

    /**
     * A device whose zoneId matches no cached zone stays in devices but appears in no zone list.
     * For example, with zones A and B and devices whose zone ids are A, C and A, A ends up with
     * two devices and the C device with none.
     */
    private fun groupDevicesByZone() {
        devicesByZone.clear()
        devices.forEach { device ->
            val zone = zones.find { it.id == device.zoneId }
            zone?.also {
                if (devicesByZone.containsKey(it)) {
                    devicesByZone[it]?.add(device)
                } else {
                    val list = ArrayList<GHDevice>()
                    list.add(device)
                    devicesByZone[it] = list
                }
            }
        }
    }

    val sceneArray: Array<GHScene>
        get() = scenes.filterNotNull().toTypedArray()

    val linkageArray: Array<GHLinkage>
        get() = linkages.toTypedArray()

    val oftenDeviceArray: Array<GHDevice>
        get() = oftenDevices.toTypedArray()

    /**
     * Returns null for a zone id with no entry, and an empty array only if that zone's stored list
     * is empty.
     */
    fun getDeviceArray(zoneId: String?): Array<GHDevice>? {
        return when (zoneId) {
            null -> {
                devices.toTypedArray()
            }
            else -> {
                devicesByZone.forEach { (zone, devices) ->
                    if (zone.id == zoneId) {
                        // forEach on a Map is inline, so this return leaves getDeviceArray itself
                        // with the first matching zone's list.
                        return devices.toTypedArray()
                    }
                }
                null
            }
        }
    }

    val zoneArray: Array<GHDeviceZone>
        get() = zones.toTypedArray()

    val oftenSceneArray: Array<GHScene>
        get() = oftenScenes.toTypedArray()

    fun refreshZone(zones: Array<GHDeviceZone>?, skipSave: Boolean) {
        // A null array leaves the cached zones as they are instead of emptying them.
        if (zones == null) {
            return
        }
        this.zones.clear()
        this.zones.addAll(zones)

        if (!skipSave) {
            (context as GHService).accountManager?.currentApartment?.also {
                it.id?.also { apartmentId ->
                    val dbApartment = DBApartment(apartmentId, null)
                    dbApartment.mZoneList = JsonUtil.toJsonArray(zones) { zone -> JsonUtil.encodeGHDeviceZone(zone) }.toString()
                    dbApartment.saveToDB()
                }
            }
        }
    }

    fun refreshDeviceList(zoneId: String?, newDevices: Array<GHDevice>?, ghbe: GHBoolEnum?, skipSave: Boolean) {
        // A null list is treated as empty, so the cache is cleared rather than kept.
        val devices = newDevices ?: arrayOf()

        // Locks are taken in the order devices, then devicesByZone. Any other code that takes both
        // should use the same order.
        synchronized(this.devices) {
            synchronized(this.devicesByZone) {
                when (ghbe) {
                    GHBoolEnum.Yes -> {
                        // When a zone id is given with GHBoolEnum.Yes, nothing in memory changes.
                        if (zoneId == null) {
                            oftenDevices.clear()
                            oftenDevices.addAll(devices)
                        }
                    }
                    else -> {
                        if (zoneId != null) {
                            // Replaces only this zone's list, leaving the flat devices list alone.
                            // A zone id that is not cached is ignored.
                            zones.find { it.id == zoneId }?.also { zone ->
                                devicesByZone[zone] = ArrayList(devices.asList())
                            }
                        } else {
                            this.devices.clear()
                            this.addDevices(devices)
                            groupDevicesByZone()
                        }
                    }
                }
            }
        }

        // Addresses come from the passed array, so a frequent-device refresh also triggers a
        // product lookup.
        refreshProductsID(devices.mapNotNull { it.address }.toTypedArray())

        if (!skipSave) {
            (context as GHService).accountManager?.currentApartment?.also {
                it.id?.also { apartmentId ->
                    if (zoneId == null) {
                        val dbApartment = DBApartment(apartmentId, null)
                        when (ghbe) {
                            GHBoolEnum.Yes -> {
                                dbApartment.mDeviceOftenList = JsonUtil.toJsonArray(devices) { device -> JsonUtil.encodeGHDevice(device) }.toString()
                            }
                            else -> dbApartment.mDeviceList = JsonUtil.toJsonArray(devices) { device -> JsonUtil.encodeGHDevice(device) }.toString()
                        }
                        dbApartment.saveToDB()
                    }
                }
            }
        }

        // Counted from the full cached list, not the passed array. For example, three devices with
        // one having zoneEnable No publishes 2, even after a frequent-device refresh.
        DeviceEvents.countSubject.onNext(this.devices.filter { it.zoneEnable != GHBoolEnum.No }.size)
    }

    fun refreshSceneList(newScenes: Array<GHScene>?, ghbe: GHBoolEnum?, skipSave: Boolean) {
        val scenes = newScenes ?: arrayOf()
        // Fills in missing zone names from the cached zones by changing the passed scene objects.
        // A scene whose zone is unknown keeps a null name.
        scenes.forEach { scene ->
            if (scene.zoneName == null) {
                scene.zoneName = zones.find { it.id == scene.zoneId }?.name
            }
        }

        when (ghbe) {
            GHBoolEnum.Yes -> {
                oftenScenes.clear()
                oftenScenes.addAll(scenes)
            }
            else -> {
                this.scenes.clear()
                this.scenes.addAll(scenes)
            }
        }

        if (!skipSave) {
            (context as GHService).accountManager?.currentApartment?.also {
                it.id?.also { apartmentId ->
                    val dbApartment = DBApartment(apartmentId, null)
                    when (ghbe) {
                        GHBoolEnum.Yes -> {
                            dbApartment.mSceneOftenList = JsonUtil.toJsonArray(scenes) { scene -> JsonUtil.encodeGHScene(scene) }.toString()
                        }
                        else -> dbApartment.mSceneList = JsonUtil.toJsonArray(scenes) { scene -> JsonUtil.encodeGHScene(scene) }.toString()
                    }
                    dbApartment.saveToDB()
                }
            }
        }

        // Always counts the main scene list, so a frequent-scene refresh republishes the unchanged
        // main count.
        SceneStatusHolder.subject.onNext(this.scenes.filter { it.zoneEnable != GHBoolEnum.No }.size)
    }

    /**
     * Returns the live list, so changes made by the caller also change the cache.
     */
    fun getIrDeviceQueriesList(): CopyOnWriteArrayList<GHGetIrDeviceQ> {
        return irDeviceQueries
    }

    fun refreshIrDeviceQueries(list: Array<GHGetIrDeviceQ>) {
        irDeviceQueries.clear()
        irDeviceQueries.addAll(list)
    }

    fun refreshLinkage(newLinkages: Array<GHLinkage>?, skipSave: Boolean) {
        // A null array clears all cached linkages.
        val linkages = newLinkages ?: arrayOf()
        this.linkages.clear()
        this.linkages.addAll(linkages)

        if (!skipSave) {
            (context as GHService).accountManager?.currentApartment?.also {
                it.id?.also { apartmentId ->
                    val dbApartment = DBApartment(apartmentId, null)
                    dbApartment.mLinkageList = JsonUtil.toJsonArray(linkages) { linkage -> JsonUtil.encodeGHLinkage(linkage) }.toString()
                    dbApartment.saveToDB()
                }
            }
        }
    }

    fun putPhysicalDevice(address: String, info: GHPhysicalDevice) {
        physicalDevicesByAddress[address] = info
    }

    private fun refreshProductsID(addresses: Array<String>) {
        // The flag is set only when the service answers, so calls made before that each start
        // another request.
        if (productsIdFetched) return
        GlobalScope.launch {
            val addressList = ArrayList<String>()
            addressList.addAll(addresses)
            (AppContextHolder.appContext as BaseApplication).ghService?.also { service ->
                service.getPhysicalDevices(addressList)
                        .subscribe({
                            // Errors and completion are ignored. After a failure the flag stays
                            // false and the next device refresh tries again.
                            productsIdFetched = true
                            // Request only products whose properties are not stored locally yet
                            it.physicalDevices?.mapNotNull { device -> device?.productId }?.distinct()?.filter { productId ->
                                fetchModel(DBPhysicalDeviceProperties::class.java, DBPhysicalDevicePropertiesDao.Properties.ProductId.eq(productId)) == null
                            }?.toTypedArray()?.also { productIds -> service.getProducts(productIds).subscribeNone() }
                        }, {}, {})
            }
        }
    }

    fun reset() {
        productsIdFetched = false
        zones.clear()
        devices.clear()
        devicesByZone.clear()
        oftenDevices.clear()
        oftenScenes.clear()
        scenes.clear()
        linkages.clear()
        irDeviceQueries.clear()
        apartmentId = null
        // -1 tells subscribers there is no data, which is different from a real count of zero.
        SceneStatusHolder.subject.onNext(-1)
        DeviceEvents.countSubject.onNext(-1)
    }
}
