/*
 * A bound Android service that gives in-process clients account, apartment, version, token,
 * weather, message and key-name operations through a local binder. Most network methods wrap a
 * WebApi observable in Observable.create and pass its events to the new emitter; the version and
 * token calls also hand their result to the account manager. Apartment messages, the token and
 * refresh subjects and the key-name map live in ApartmentEvents, so other code sees the same
 * state. While accountManager is null, every call routed through it is silently skipped.
 */
package com.telnevio.aihomelib.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.manager.GHAccountManager
import com.telnevio.aihomelib.manager.GHDeviceManager
import com.telnevio.aihomelib.model.GHScene
import com.telnevio.aihomelib.model.GHToken
import com.telnevio.aihomelib.model.GHUserApartment
import com.telnevio.aihomelib.model.GHUserInfo
import com.telnevio.aihomelib.model.GHVersionInfo
import com.telnevio.aihomelib.model.GHWeather
import com.telnevio.aihomelib.model.getLatestVersion
import com.telnevio.aihomelib.model.getMsgList
import com.telnevio.aihomelib.model.getWeather
import com.telnevio.aihomelib.model.refreshToken
import com.telnevio.aihomelib.service.impl.AccountInterface
import com.telnevio.aihomelib.service.impl.AppConfigInterface
import com.telnevio.aihomelib.service.impl.DeviceInterface
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.thirdService.aliObject.OssService
import com.telnevio.aihomelib.utils.SharePreferenceUtils
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeNone
import com.telnevio.aihomelib.utils.subscribeWithNext
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApartmentEvents
import unnamed.ApartmentHost
import unnamed.AccountInitializer
import unnamed.ClientOs
import unnamed.LinkageRepository
import unnamed.SceneDataSource
import unnamed.YsSession
import unnamed.YsTokenCache

class GHService : Service(), AccountInterface,SceneDataSource,DeviceInterface,ApartmentHost,
    AppConfigInterface, LinkageRepository,YsSession{
    var ossService: OssService? = null
    /**
     * Null until assigned from outside; each use goes through a safe call, so the methods that
     * depend on it do nothing until then.
     */
    var accountManager: GHAccountManager? = null

    /**
     * onBind returns this one instance for every bind, so all clients share the same binder.
     */
    private val binder: LocalBinder = LocalBinder()

    /**
     * In-process clients cast the IBinder they receive to LocalBinder and call getService to reach
     * this service object directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): GHService {
            return this@GHService
        }
    }

    companion object {
        fun createIntent(): Intent {
            // This Intent constructor sets only the action, so starting or binding with it relies
            // on a filter that matches Constants.ghServiceClass.
            return Intent(Constants.ghServiceClass)
        }
    }

    fun getLatestVersion(clientOs: ClientOs?): Observable<GHVersionInfo> {
        // subscribeWithNext gets the emitter and a block that passes each received version info to
        // handleVersionInfo.
        return Observable.create { en ->
            WebApi.getLatestVersion(clientOs).subscribeWithNext(en) { gHVersionInfo ->
                this.accountManager?.handleVersionInfo(gHVersionInfo)
            }
        }
    }

    fun switchApartment(apartment: GHUserApartment) {
        // Account data and the cached token are cleared before switching, and initialization runs
        // again afterwards; subscribeNone starts that chain without handling its results.
        this.accountManager?.clearData()
        YsTokenCache.clear()
        // service returns this, so this is the same manager cleared above.
        service.accountManager?.switchApartment(apartment)
        AccountInitializer.initOtherObservable(this).subscribeNone()
    }

    val currentApartment: GHUserApartment?
        get() = this.accountManager?.currentApartment

    val messageSubject: PublishSubject<String>
        get() = ApartmentEvents.getTokenSubject()

    val refreshSubject: PublishSubject<Unit>
        get() = ApartmentEvents.refreshSubject()

    fun getDeviceSn(): String? {
        return ApartmentEvents.getCurrentMessage()?.model?.sn
    }

    fun getLocation(): String? {
        return ApartmentEvents.getCurrentMessage()?.location
    }

    fun refreshToken(): Observable<GHToken> {
       return Observable.create {en ->
           WebApi.refreshToken().subscribeWithNext(en){
               // Each refreshed token is stored as the account manager's session token.
               this.accountManager?.setSessionToken(it.token)
           }
       }
    }

    fun markAgreementAccepted(): Boolean? {
        val preferences = SharePreferenceUtils.preferences
        // Returns null when preferences are unavailable; otherwise commit writes synchronously and
        // returns whether the write succeeded.
        return preferences?.edit()?.putBoolean(Constants.keyPrivacyPolicy, true)?.commit()
    }

    val isAgreementAccepted: Boolean
        get() {
            val preferences = SharePreferenceUtils.preferences
            // Reads false both when preferences are unavailable and when the key was never
            // written.
            return if (preferences == null) false else preferences.getBoolean(
                Constants.keyPrivacyPolicy,
                false
            )
        }

    val userInfo: GHUserInfo?
        get() = this.accountManager?.userInfo

    val deviceManager: GHDeviceManager?
        get() = this.accountManager?.deviceManager

    override val service: GHService
        get() = this

    override fun hasPassword(): Boolean {
        // Only checks whether a string is stored under the password key; the stored value itself
        // is not examined.
        return SharePreferenceUtils.preferences?.getString(Constants.keyPassword, null) != null
    }

    override val allScenes: Array<GHScene>?
        get() = getDeviceScenes()

    override val localScenes: Array<GHScene>?
        get() = getUnassignedScenes()

    @Suppress("UNCHECKED_CAST")
    override val ysAccessToken2: Observable<String>
        get() = fetchAccessToken() as Observable<String>


    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Returning true asks the system to call onRebind when new clients bind after all previous
        // ones have unbound.
        return true
    }

    override fun onRebind(intent: Intent) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Logger.logDebug(ApartmentEvents.tag(), "StartCommand")
        sendBroadcast(Intent(Constants.actionNhServiceStart))
        // START_STICKY has the system recreate the service after it is killed, and each
        // onStartCommand call sends the start broadcast again.
        return Service.START_STICKY
    }

    fun getWeather(location:String?):Observable<GHWeather>{
        return Observable.create{ en->
            WebApi.getWeather(location).subscribeEmitter(en)

        }
    }

    /**
     * Emits the id of the newest message, or an empty string when there is none.
     */
    fun getLastMsgId(): Observable<String> {
        // Requests the message list with arguments 0 and 1, takes the first entry of result.first,
        // and emits an empty id when that list is null or empty; errors and completion are
        // forwarded separately.
        return Observable.create { en ->
            WebApi.getMsgList(0, 1).subscribe({ result ->
                en.onNext(result.first?.firstOrNull()?.id ?: "")
            }, { e ->
                en.onError(e)
            }, {
                en.onComplete()
            })
        }
    }

    /**
     * Fills the shared map from the resource array on the first call only, then looks up the id;
     * unknown or null ids return null.
     */
    fun getKeyName(keyId: String?): String? {
        // key_id_res holds alternating key id / key name entries
        if (ApartmentEvents.keyNames().size == 0) {
            val ary =
                getResources().getStringArray(R.array.key_id_res)
            var i = 0
            while (i < ary.size) {
                // Guards against an odd-length array: with 5 entries, pairs (0,1) and (2,3) are
                // stored and index 4 is skipped.
                if (ary.size > i + 1) {
                    ApartmentEvents.keyNames()[ary.get(i)] =
                        ary.get(i + 1)
                }
                i += 2
            }
        }
        return ApartmentEvents.keyNames()[keyId]
    }

    /**
     * Changes the given JSON in place, giving each object in "keys" a keyName. A missing "keys"
     * array or keyId throws JSONException, which is printed; objects handled before the failure
     * keep their names.
     */
    fun fillKeyNames(temp: JSONObject) {
        try {
            val jsonArray = temp.getJSONArray("keys")
            if (jsonArray.length() == 0) {
                return
            }
            // Same one-time map fill as in getKeyName, needed when this method runs first.
            if (ApartmentEvents.keyNames().size == 0) {
                val ary =
                    getResources().getStringArray(R.array.key_id_res)
                var i = 0
                while (i < ary.size) {
                    if (ary.size > i + 1) {
                        ApartmentEvents.keyNames()[ary.get(i)] =
                            ary.get(i + 1)
                    }
                    i += 2
                }
            }
            val len = jsonArray.length()
            for (i in 0 until len) {
                val temObject = jsonArray.getJSONObject(i)
                val keyId = temObject.getString("keyId")
                if (ApartmentEvents.keyNames().containsKey(keyId)) {
                    temObject.put("keyName", ApartmentEvents.keyNames()[keyId])
                } else {
                    // Ids not in the map fall back to the id itself as the name.
                    temObject.put("keyName", keyId)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
