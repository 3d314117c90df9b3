/*
 * Gets Ys access tokens and sends Ys device requests on top of a GHService. fetchAccessToken looks
 * for a token first in the shared YsTokenCache, then in the DB row for the current apartment, and
 * finally from WebApi; a token fetched from WebApi is written to both the cache and the DB. Each
 * device method checks its arguments, takes a token from ysAccessToken2, puts that token on the
 * YSApi singleton and then makes one YSApi request. Per-device string params are kept as JSON in
 * the same DB table and copied into YsTokenCache.deviceParams when first needed. All of these
 * methods share state only through YsTokenCache.
 */
package unnamed

import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.db.entry.DBYsToken
import com.telnevio.aihomelib.db.fetchModel
import com.telnevio.aihomelib.db.model.DBYsTokenDao
import com.telnevio.aihomelib.db.saveToDB
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.http.YSApi
import com.telnevio.aihomelib.http.getYsDeviceExtraCapacity
import com.telnevio.aihomelib.http.getYsDeviceMobileStatus
import com.telnevio.aihomelib.http.getYsDeviceSceneStatus
import com.telnevio.aihomelib.http.openYsDeviceEncrypt
import com.telnevio.aihomelib.http.setYsDeviceMobileStatus
import com.telnevio.aihomelib.http.setYsDeviceSceneStatus
import com.telnevio.aihomelib.http.setYsPtzMirror
import com.telnevio.aihomelib.http.closeYsDeviceEncrypt
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHCustomPlatform
import com.telnevio.aihomelib.model.YSDeviceExtraCapacity
import com.telnevio.aihomelib.model.YSDeviceMobile
import com.telnevio.aihomelib.model.YSDeviceScene
import com.telnevio.aihomelib.model.YSMirrorCommand
import com.telnevio.aihomelib.model.getCustomToken
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.utils.subscribeEmitter
import io.reactivex.Observable
import org.json.JSONObject
import java.util.Date

interface YsSession {
    val service: GHService

    /**
     * The device requests in this interface read their token from this stream, and each emitted
     * token is flat-mapped into one YSApi call.
     */
    val ysAccessToken2: Observable<String>

    /**
     * Looks for a token in three places: the in-memory cache, then the DB row for the current
     * apartment, then a network fetch that refreshes both. Because the work sits inside
     * Observable.create, it runs again on every subscription.
     */
    fun fetchAccessToken(): Observable<String?> {
        return Observable.create<String?> { emitter ->
            val manager = this.service.accountManager
            // The apartment id may be null here; it is used unchanged in both the DB query and the
            // saved row.
            val apartmentId = manager?.currentApartment?.id

            // The DB is read only when any of the three cache fields still holds its unset value.
            // If no row matches, the fields stay null or -1, and the reuse check below fails.
            if (YsTokenCache.accessToken == null || YsTokenCache.expireTime == -1L || YsTokenCache.tokenTime == -1L) {
                val condition =
                    DBYsTokenDao.Properties.ApartmentId.eq(apartmentId)
                val token = fetchModel(DBYsToken::class.java, condition)
                YsTokenCache.accessToken = token?.token
                YsTokenCache.expireTime = token?.expireTime ?: -1
                YsTokenCache.tokenTime = token?.time ?: -1
            }

            // The cached token is reused while its expire time is more than one day away
            if (YsTokenCache.accessToken != null && YsTokenCache.expireTime != -1L && YsTokenCache.tokenTime != -1L
                && YsTokenCache.expireTime - Date().time > 1000 * 60 * 60 * 24
            ) {
                // Example: if expireTime is 36 hours ahead, the difference exceeds 86,400,000 ms,
                // so the cached token is emitted here without a network call; if it is 12 hours
                // ahead, a new token is fetched instead.
                emitter.onNext(YsTokenCache.accessToken)
                emitter.onComplete()
            } else {//调取萤石令牌
                // Errors from getCustomToken are passed to onError and its completion to
                // onComplete, so this stream ends when that request ends.
                WebApi.getCustomToken(GHCustomPlatform.YS)
                    .subscribe({
                        YsTokenCache.accessToken = it.accessToken
                        // If the server sends no expiry, it is stored as -1, so the next call
                        // skips the cache and fetches again.
                        YsTokenCache.expireTime = it.expireTime ?: -1
                        // tokenTime is set from the local clock when the token arrives, not taken
                        // from the response.
                        YsTokenCache.tokenTime = Date().time

                        // Stores the new token against the apartment id, so that a fresh process
                        // can restore it through the DB branch above. The id and the last argument
                        // are passed as null.
                        DBYsToken(
                                null,
                                apartmentId,
                                YsTokenCache.accessToken,
                                YsTokenCache.expireTime,
                                YsTokenCache.tokenTime,
                                null
                            ).saveToDB()
                        // Emits once for each value getCustomToken delivers; completion is
                        // forwarded separately below.
                        emitter.onNext(YsTokenCache.accessToken)
                    }, { error ->
                        emitter.onError(error)
                    }, {
                        emitter.onComplete()
                    })
            }
        }
    }


    /**
     * Fails with the param-null error if any argument is null. The token is set on YSApi before
     * the request is sent.
     */
    fun sendMirrorCommand(
        deviceSerial: String?, channelNo: Int?, command: YSMirrorCommand?
    ): Observable<Unit> {
        return Observable.create { emitter ->
            if (deviceSerial == null || channelNo == null || command == null) {
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
            } else {
                this.ysAccessToken2
                    .flatMap {
                        // The token is set on the YSApi singleton obtained from the application
                        // context, because the request call itself takes no token argument.
                        YSApi.getInstance(this.service.applicationContext).token = it
                        YSApi.setYsPtzMirror(deviceSerial, channelNo, command)
                    }.subscribeEmitter(emitter)
            }
        }
    }


    /**
     * Returns null without reading the DB when there is no key or no current apartment. Otherwise
     * it fills the shared map on first use and reads the key from it.
     */
    fun getCachedParam(key: String?): String? {
        val apartmentId = this.service.accountManager?.currentApartment?.id

        return if (key == null || apartmentId == null) {
            null
        } else {
            // The map is filled only while it is empty and is not keyed by apartment. Once one
            // apartment's params are loaded, any other apartment id reads the same entries until
            // YsTokenCache.clear runs.
            this.loadCachedParams(apartmentId)
            return YsTokenCache.deviceParams[key]
        }
    }

    /**
     * Does nothing if the key, the value or the current apartment id is null.
     */
    fun putCachedParam(key: String?, value: String?) {
        val apartmentId = this.service.accountManager?.currentApartment?.id

        if (key == null || value == null || apartmentId == null) {
            return
        }

        // Loading first keeps earlier entries in the map, so the JSON written below holds every
        // param, not only this one.
        loadCachedParams(apartmentId)

        YsTokenCache.deviceParams[key] = value

        // Example: with {a=1} already loaded and b=2 put, the saved text is a JSON object holding
        // both a and b.
        val jo = JSONObject()
        YsTokenCache.deviceParams.keys.forEach {
            jo.put(it, YsTokenCache.deviceParams[it])
        }

        // Saves the serialized map as the last constructor argument, with the id and all three
        // token fields null.
        DBYsToken(null, apartmentId, null, null, null, jo.toString()).saveToDB()
    }

    private fun loadCachedParams(apartmentId: String) {
        // An empty map counts as not loaded, so when no params are stored, every call repeats the
        // DB query.
        if (YsTokenCache.deviceParams.size == 0) {
            val condition =
                DBYsTokenDao.Properties.ApartmentId.eq(apartmentId)
            val token = fetchModel(DBYsToken::class.java, condition)

            // If there is no row or deviceSerial is null, the map stays empty. Text that is not a
            // JSON object makes JSONObject throw out of this method.
            token?.deviceSerial?.run {
                val jo = JSONObject(this)
                jo.keys().forEach {
                    // getString turns each value into text, so numbers stored in the JSON come
                    // back as strings.
                    YsTokenCache.deviceParams[it] = jo.getString(it)
                }
            }
        }
    }


    // Scene
    fun toggleFlagAlt(
        deviceSerial: String?, channelNo: Int?, status: GHBoolEnum?
    ): Observable<Unit> {
        // As in every device call here, a null argument ends the stream with a localized
        // GHException before any token is requested.
        return Observable.create { emitter ->
            if (deviceSerial == null || channelNo == null || status == null) {
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
            } else {
                this.ysAccessToken2
                    .flatMap {
                        YSApi.getInstance(this.service.applicationContext).token = it
                        YSApi.setYsDeviceSceneStatus(deviceSerial, channelNo, status)
                    }.subscribeEmitter(emitter)
            }
        }
    }

    /**
     * Reads the scene status. Only the serial is required, while the scene setter also needs a
     * channel and a status.
     */
    fun getSceneDevice(deviceSerial: String?): Observable<YSDeviceScene?> {
        return Observable.create { emitter ->
            if (deviceSerial == null) {
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
            } else {
                this.ysAccessToken2
                    .flatMap {
                        YSApi.getInstance(this.service.applicationContext).token = it
                        YSApi.getYsDeviceSceneStatus(deviceSerial)
                    }.subscribeEmitter(emitter)
            }
        }
    }

    // Mobile
    fun toggleFlag(
        deviceSerial: String?, channelNo: Int?, status: GHBoolEnum?
    ): Observable<Unit> {
        // Follows the same flow as toggleFlagAlt, but sends the status through
        // setYsDeviceMobileStatus.
        return Observable.create { emitter ->
            if (deviceSerial == null || channelNo == null || status == null) {
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
            } else {
                this.ysAccessToken2
                    .flatMap {
                        YSApi.getInstance(this.service.applicationContext).token = it
                        YSApi.setYsDeviceMobileStatus(deviceSerial, channelNo, status)
                    }.subscribeEmitter(emitter)
            }
        }
    }

    /**
     * Reads the mobile status for a single serial; a null serial fails before any token is
     * requested.
     */
    fun getMobileDevice(deviceSerial: String?): Observable<YSDeviceMobile?> {
        return Observable.create { emitter ->
            if (deviceSerial == null) {
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
            } else {
                this.ysAccessToken2
                    .flatMap {
                        YSApi.getInstance(this.service.applicationContext).token = it
                        YSApi.getYsDeviceMobileStatus(deviceSerial)
                    }.subscribeEmitter(emitter)
            }
        }
    }

    // Mobile 剩余容量
    fun getExtraCapacity(deviceSerial: String?): Observable<YSDeviceExtraCapacity?> {
        // Requests the extra capacity for the serial, using a token taken from ysAccessToken2.
        return Observable.create { emitter ->
            if (deviceSerial == null) {
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
            } else {
                this.ysAccessToken2
                    .flatMap {
                        YSApi.getInstance(this.service.applicationContext).token = it
                        YSApi.getYsDeviceExtraCapacity(deviceSerial)
                    }.subscribeEmitter(emitter)
            }
        }
    }

    /**
     * Sends the openYsDeviceEncrypt request for the serial through the same token flow.
     */
    fun removeDevice(deviceSerial: String?): Observable<Unit> {
        return Observable.create { emitter ->
            if (deviceSerial == null) {
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
            } else {
                this.ysAccessToken2
                    .flatMap {
                        YSApi.getInstance(this.service.applicationContext).token = it
                        YSApi.openYsDeviceEncrypt(deviceSerial)
                    }.subscribeEmitter(emitter)
            }
        }
    }

    /**
     * Both the serial and the code must be non-null; they are passed to closeYsDeviceEncrypt.
     */
    fun validateCode(deviceSerial: String?, code: String?): Observable<Unit> {
        return Observable.create { emitter ->
            if (deviceSerial == null || code == null) {
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
            } else {
                this.ysAccessToken2
                    .flatMap {
                        YSApi.getInstance(this.service.applicationContext).token = it
                        YSApi.closeYsDeviceEncrypt(deviceSerial, code)
                    }.subscribeEmitter(emitter)
            }
        }
    }
}
