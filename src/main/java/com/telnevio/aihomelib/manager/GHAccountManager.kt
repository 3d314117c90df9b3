/*
 * Holds one login's session: token, user info, the apartment list and the current apartment, with
 * the token and current apartment id copied into WebApi through property setters. The constructor
 * turns on database access, disposes the static subscriptions left by an earlier instance, and
 * subscribes to push payloads and apartment events. Those handlers reload apartments through the
 * application's service and then post EventBus events or emit on subjects. Apartments persist as
 * DBApartment rows: loadFromDatabase restores the list and picks the current one, while
 * switchApartment and updateApartments keep isDefault flags and stored rows in step.
 * loadApartmentFromDb pushes cached areas, devices and scenes into deviceManager and restores sn.
 */
package com.telnevio.aihomelib.manager

import android.content.Context
import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.db.entry.DBApartment
import com.telnevio.aihomelib.db.entry.DBUserInfo
import com.telnevio.aihomelib.db.model.DBApartmentDao
import com.telnevio.aihomelib.db.fetchModel
import com.telnevio.aihomelib.db.fetchModels
import com.telnevio.aihomelib.db.removeFromDB
import com.telnevio.aihomelib.db.saveToDB
import com.telnevio.aihomelib.db.setDBRWEnable
import com.telnevio.aihomelib.db.toApartment
import com.telnevio.aihomelib.db.toAreaList
import com.telnevio.aihomelib.db.toDeviceList
import com.telnevio.aihomelib.db.toDeviceOftenList
import com.telnevio.aihomelib.db.toSceneList
import com.telnevio.aihomelib.db.toSceneOftenList
import com.telnevio.aihomelib.db.toUserInfo
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHAppConfig
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHLoginResult
import com.telnevio.aihomelib.model.GHUserApartment
import com.telnevio.aihomelib.model.GHUserInfo
import com.telnevio.aihomelib.model.GHVersionInfo
import com.telnevio.aihomelib.model.ObjectModel
import com.telnevio.aihomelib.model.encodeGHUserApartment
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.utils.JsonUtil
import com.telnevio.aihomelib.utils.subscribeNone
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import unnamed.AppContextHolder
import unnamed.ApartmentEvents
import unnamed.ApartmentChangedEvent
import unnamed.BooleanEvent
import unnamed.InvitationEvent
import unnamed.PayloadEvents
import unnamed.PayloadType
import unnamed.SessionStore
import unnamed.CurrentGateway.sn
import unnamed.toGHOtherId

/**
 * One instance per login, because the constructor replaces the static disposables, so only the
 * newest instance's handlers stay subscribed.
 */
class GHAccountManager(ctx: Context, loginResult: GHLoginResult) {
    companion object {
        // Shared by every manager, so a new one can drop the subscriptions of the one before.
        private var pushDisposable: Disposable? = null
        private var userRemovedDisposable: Disposable? = null
        private var apartmentDisposable: Disposable? = null
        private var apartmentChangedDisposable: Disposable? = null

        /** Fires when the user was removed from the current apartment. */
        private val userRemoved: PublishSubject<Unit> = PublishSubject.create()

        /** Fires when the apartment list was reloaded after a push: the screens reload. */
        val apartmentReload: PublishSubject<Unit> get() = ApartmentEvents.refreshSubject()

        /** The ids of apartments whose data finished loading. */
        val apartmentIds: PublishSubject<String?> = PublishSubject.create()
    }

    var appConfig: GHAppConfig? = null
    private val context: Context
    val deviceManager: GHDeviceManager
    var userInfo: GHUserInfo? = null
        private set
    /**
     * This is a val, so it is cleared and refilled in place, never reassigned.
     */
    val apartments = arrayListOf<GHUserApartment>()
    var currentApartment: GHUserApartment? = null
        set(value) {
            field = value
            // Keeps WebApi.userApartmentId equal to the current apartment's id, or null when there
            // is none; the TenantsRemoved handler compares against this value.
            WebApi.requireInstance().userApartmentId = field?.id
        }

    var token: String? = null
        set(value) {
            field = value
            // Mirrors the token into WebApi.authorization, so assigning null in logout also drops
            // the header value.
            WebApi.requireInstance().authorization = field
        }


    fun handleVersionInfo(info: GHVersionInfo?) {

    }


    /**
     * Resets only sn and deviceManager's data and leaves the token and apartment list alone, so
     * both logout and losing the current apartment can use it.
     */
    fun clearData() {
        sn = null
        deviceManager.reset()
    }

    /**
     * Order matters: context must be set before GHDeviceManager is built, and database writes are
     * enabled before any handler can call saveToDB.
     */
    init {
        this.context = ctx
        deviceManager = GHDeviceManager(context)
        setDBRWEnable(context, true)
        token = loginResult.tokenInfo?.token


        // Disposes a still-active subscription from an earlier manager so that a push is not
        // handled twice; apartmentChangedDisposable is disposed separately further down.
        pushDisposable?.let {
            if (!it.isDisposed)
                pushDisposable?.dispose()
        }

        userRemovedDisposable?.let {
            if (!it.isDisposed)
                userRemovedDisposable?.dispose()
        }

        apartmentDisposable?.let {
            if (!it.isDisposed)
                apartmentDisposable?.dispose()
        }



        pushDisposable = PayloadEvents.events.subscribe { payload ->
            Logger.logInfo("PushEvent", "${payload.toString()}")

            // Posted for every payload before the type switch, including types that fall into the
            // empty else branch.
            EventBus.getDefault().post(InvitationEvent(false))
            when (payload.type) {
                PayloadType.BeInvitation -> {
                    // Read before the reload starts, so the completion block knows whether there
                    // was no current apartment beforehand.
                    val isCurrentApartmentNull = (AppContextHolder.appContext as BaseApplication).ghService?.currentApartment == null
                    (AppContextHolder.appContext as BaseApplication).ghService?.loadApartments()?.subscribe({}, {}, {
                        // Reload devices and scenes once a first apartment becomes available
                        if (isCurrentApartmentNull) {
                            apartmentReload.onNext(Unit)
                            (AppContextHolder.appContext as BaseApplication).ghService?.getDeviceList(null, GHBoolEnum.No)?.subscribeNone()
                            (AppContextHolder.appContext as BaseApplication).ghService?.observeScenes(GHBoolEnum.No)?.subscribeNone()
                        }
                    })
                }
                PayloadType.TenantsRemoved -> {
                    // If the detail cannot be parsed, otherId is null and the comparison below is
                    // true only when no apartment is current.
                    val otherId = JsonUtil.toGHOtherId(payload.detail.toString())?.otherId
                    val isDeleteCurrentApartment = WebApi.requireInstance().userApartmentId == otherId

                    (AppContextHolder.appContext as BaseApplication).ghService?.loadApartments()?.subscribe({}, {}, {
                        if (isDeleteCurrentApartment)
                            // The empty error callback swallows reload failures, so userRemoved
                            // fires only when the reload completes.
                            userRemoved.onNext(Unit)
                    })
                }

                // AdminModify and PermissionModify are handled the same way: reload the
                // apartments, then post BooleanEvent(false) only if an apartment is still current.
                PayloadType.AdminModify -> {

                    Logger.logDebug(sn, "Admin Modify!!!" )
                    (AppContextHolder.appContext as BaseApplication).ghService?.loadApartments()?.subscribe({}, {}, {
                        if (currentApartment != null)
                            EventBus.getDefault().post(BooleanEvent(false))
                    })

                }

                PayloadType.PermissionModify -> {
                    (AppContextHolder.appContext as BaseApplication).ghService?.loadApartments()?.subscribe({}, {}, {
                        if (currentApartment != null)
                            EventBus.getDefault().post(BooleanEvent(false))
                    })
                }

                else -> {
                }
            }
        }

        // After the user left the current apartment, or unbound one (ApartmentEvents.instance).
        userRemovedDisposable = Observable.merge(userRemoved, ApartmentEvents.instance).subscribe {
            Logger.logWarn(sn, "UserRemoved, ClearData!!!" )
            // Device data is cleared before the reload, and screens are told to reload only once
            // the new list has arrived.
            clearData()
            (AppContextHolder.appContext as BaseApplication).ghService?.loadApartments()?.subscribe({}, {}, {
                apartmentReload.onNext(Unit)
            })
        }


        // When a reloaded apartment list changes the current apartment (the first list after
        // login, or the current one gone), its data is loaded and the screens reload.
        apartmentChangedDisposable?.dispose()
        // switchApartment resets sn and pendingApartmentId and reloads cached data, then
        // refreshHome is called; nothing happens while currentApartment is null.
        apartmentChangedDisposable = ApartmentEvents.getApartmentChangedSubject().subscribe {
            val service = (AppContextHolder.appContext as BaseApplication).ghService
            currentApartment?.let { service?.switchApartment(it); service?.refreshHome() }
        }

        // Raises ApartmentChangedEvent once the cloud refuses the current apartment (WebApi's
        // WISP_SMARTHOME_1009). Later ids are ignored until pendingApartmentId is reset by
        // switchApartment or logout.
        apartmentDisposable = ApartmentEvents.apartmentRemoved.subscribe { id ->
            if (id == currentApartment?.id) {
                // pendingApartmentId makes this fire once: a second refusal of the same id is
                // ignored until switchApartment or logout sets it back to null.
                if (pendingApartmentId == null) {
                    this.pendingApartmentId = id
                    EventBus.getDefault().post(ApartmentChangedEvent(false))
                }
            }
        }
    }

    var pendingApartmentId: String? = null
        set(value) {
            field = value
        }

    fun clearApartments() {
        apartments.clear()
    }

    /**
     * Clears the stored session, apartments and device data, then disables the database. Setting
     * token to null also clears WebApi.authorization. The subscriptions made in init stay active
     * until another manager replaces them.
     */
    fun logout() {
        Logger.logDebug(sn, "App Do Logout!!!" )
        SessionStore.clear()
        clearApartments()
        clearData()
        setDBRWEnable(context, false)
        userInfo = null
        token = null
        WebApi.requireInstance().clearSession()

        // Reset so that a refusal after the next login can raise ApartmentChangedEvent again.
        pendingApartmentId = null

        (AppContextHolder.appContext as BaseApplication).stopPushService()

    }

    /**
     * Matches by id. Example with A (default) and B: switching to B clears A's flag and saves A,
     * sets B's flag and saves B, and then saves the passed object again as currentApartment.
     * Finally its cached areas, devices and scenes are loaded.
     */
    fun switchApartment(apartment: GHUserApartment) {

        sn = null
        pendingApartmentId = null

        apartments.forEach {
            if (it.id == apartment.id) {
                it.isDefault = true
                val appartmentDb = DBApartment(it.id, JsonUtil.encodeGHUserApartment(it).toString())
                appartmentDb.saveToDB()

            } else {
                if (it.isDefault == true) {
                    it.isDefault = false
                    val appartmentDb = DBApartment(it.id, JsonUtil.encodeGHUserApartment(it).toString())
                    appartmentDb.saveToDB()
                }
            }
        }

        currentApartment = apartment

        currentApartment?.let {
            val apartment = DBApartment(it.id, JsonUtil.encodeGHUserApartment(it).toString())
            apartment.saveToDB()
        }

        loadApartmentFromDb(apartment)
    }

    fun loadFromDatabase() {
        val db = fetchModel(DBUserInfo::class.java, null)

        userInfo = db?.let {
            it.toUserInfo()
        }


        val apartment_dbs = fetchModels(DBApartment::class.java, null)
        // Rows whose conversion returns null are dropped.
        val apartments = apartment_dbs.map {
            it.toApartment()
        }.filterNotNull()

        // Appends without clearing, so the list is expected to be empty here, as after
        // construction or clearApartments.
        this.apartments.addAll(apartments)


        this.apartments.find { it.isDefault == true }?.let {
            currentApartment = it
        }

        // Only the first other apartment still flagged default loses its flag, and only in memory.
        // Example with A, B and C all flagged: A becomes current, B is cleared, and C keeps its
        // flag.
        this.apartments.find { it.isDefault == true && it.id != currentApartment?.id }.let {
            it?.isDefault = false
        }


        // With no flagged row, the first stored apartment becomes current.
        if (currentApartment == null && this.apartments.size > 0) {
            currentApartment = this.apartments.first()

        }

        currentApartment?.let {
            it.isDefault = true

            apartment_dbs.forEach {
                if (it.mApartmentId == currentApartment?.id) {
                    loadApartmentFromDb(it)
                    // This return leaves loadFromDatabase after the first matching row.
                    return
                }
            }

        }
    }

    /**
     * A null row returns before deviceManager is touched. Otherwise areas, devices, often-used
     * devices, scenes and often-used scenes are refreshed in that order.
     */
    fun loadApartmentFromDb(apartment: DBApartment?) {
        apartment ?: return

        val areas = apartment.toAreaList()
        val devices = apartment.toDeviceList()
        val oftenDevices = apartment.toDeviceOftenList()
        val scenes = apartment.toSceneList()
        val oftenScenes = apartment.toSceneOftenList()


        deviceManager.refreshZone(areas, true)
        deviceManager.refreshDeviceList(null, devices, GHBoolEnum.No, true)

        deviceManager.refreshDeviceList(null, oftenDevices, GHBoolEnum.Yes, true)
        deviceManager.refreshSceneList(scenes, GHBoolEnum.No, true)
        deviceManager.refreshSceneList(oftenScenes, GHBoolEnum.Yes, true)
        // sn comes from the row's extra, which saveExtra writes.
        sn = apartment.extra
    }

    fun loadApartmentFromDb(it: GHUserApartment) {
        // Looks up the stored row by apartment id; if no row is found, the null overload returns
        // at once.
        loadApartmentFromDb(fetchModel(DBApartment::class.java, DBApartmentDao.Properties.MApartmentId.eq(it.id)))
    }

    fun setSessionToken(s: String?) {
        token = s
        // Updates WebApi through the token setter and also stores the value in SessionStore.
        SessionStore.save(s)
    }

    fun saveExtra(mSn: String) {
        sn = mSn
        // The row carries only the current apartment id (null if none) and mSn as its extra.
        val apartmentDb = DBApartment(currentApartment?.id, null)
        apartmentDb.extra = mSn
        apartmentDb.saveToDB()
    }

    fun setUserInfo(it: GHUserInfo) {
        userInfo = it


        // Only nick name, login name and avatar are stored; the remaining fields are null.
        val userinfoDB = DBUserInfo(userInfo?.nickName, userInfo?.loginName, userInfo?.avatar, null, null, null, null)
        userinfoDB.saveToDB()

        // WebApi's requestIdPrefix follows the login name and becomes null when no login name is
        // present.
        WebApi.requireInstance().requestIdPrefix = userInfo?.loginName

    }


    /**
     * Keeps the names as they stand: need_delete_list starts with all old apartments,
     * need_add_list gets the old ones missing from the new list, and need_update_list gets changed
     * ones. Example: old A, B, C and new B', C, D, where C is unchanged. A is removed, B' is
     * saved, and C is taken out of the caller's list. apartments keeps B', C and D because it was
     * filled before that removal.
     */
    fun updateApartments(list: MutableList<GHUserApartment>?) {
        list ?: return
        val need_add_list = arrayListOf<GHUserApartment>()
        val need_update_list = arrayListOf<GHUserApartment>()
        val need_delete_list = arrayListOf<GHUserApartment>()

        apartments.forEach {
            need_delete_list.add(it)
        }

        apartments.clear()
        apartments.addAll(list)

        need_delete_list.forEach { old_apartment ->
            val new_apartment = list.find { it.id == old_apartment.id }

            if (new_apartment == null) {
                need_add_list.add(old_apartment)

            } else {
                if (!ObjectModel.isEqual(new_apartment, old_apartment)) {
                    need_update_list.add(new_apartment)
                } else {
                    // Unchanged apartments need not be saved again
                    list.remove(new_apartment)
                }
            }
        }


        // Deletes the rows of vanished apartments. If the current apartment vanished, it is
        // cleared together with its device data first.
        need_add_list.forEach {
            if (it.id == currentApartment?.id) {
                currentApartment = null
                clearData()
            }

            val DbApartment = DBApartment(it.id, null)
            DbApartment.removeFromDB()
        }

        need_update_list.forEach {
            val DbApartment = DBApartment(it.id, JsonUtil.encodeGHUserApartment(it).toString())
            DbApartment.saveToDB()
        }

        // Whatever is left in list is saved, so changed apartments such as B' are written twice
        // and new ones such as D once.
        list.forEach {
            val apartmentDb = DBApartment(it.id, JsonUtil.encodeGHUserApartment(it).toString())
            apartmentDb.saveToDB()
        }

        if (currentApartment != null) {
            // Picks up the fresh object with the same id from the new list.
            currentApartment = this.apartments.find { it.id == currentApartment?.id }

        } else {
            // With no current apartment, the last one in the new list is chosen. In the example
            // where A was current, D becomes current.
            currentApartment = this.apartments.lastOrNull()

        }
        // The chosen apartment is flagged default and saved, so loadFromDatabase restores it on
        // the next start.
        currentApartment?.isDefault = true;

        currentApartment?.let {
            val ApartmentDB = DBApartment(it.id, JsonUtil.encodeGHUserApartment(it).toString())
            ApartmentDB.saveToDB()
        }
    }
}
