package unnamed

import android.os.Build
import com.telnevio.aihomelib.gen.GHBindPushP
import com.telnevio.aihomelib.gen.GHOtherId
import com.telnevio.aihomelib.gen.GHPayload
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject

/**
 * What a push tells about: an invitation to an apartment, removal from one, or changed admin or
 * permissions.
 */
enum class PayloadType {
    BeInvitation,
    TenantsRemoved,
    AdminModify,
    PermissionModify
}

/**
 * Push payloads, as the push receiver hands them on; the account manager acts on them.
 */
object PayloadEvents {
    val events: PublishSubject<GHPayload> = PublishSubject.create()
}

fun interface PushHandler<T> {
    fun handle(data: T)
}

/**
 * The push receiver's tag and hooks.
 */
object PushEvents {
    private val notificationHandler = PushHandler<GHPayload?> { payload ->
        payload?.let { PayloadEvents.events.onNext(it) }
    }
    private val openedHandler = PushHandler<String?> { }

    fun getTag(): String = "AliPush"

    fun getNotificationHandler(): PushHandler<GHPayload?> = notificationHandler

    fun getOpenedHandler(): PushHandler<String?> = openedHandler
}

/**
 * A push's extras: {"type": "<PayloadType name>", "detail": <any>, "time": <ms>}. Null when the
 * text is not such an object.
 */
fun JsonUtil.Companion.decodePayload(text: String?): GHPayload? {
    return try {
        val json = JSONObject(text ?: return null)
        val type = getString(json, "type")?.let { name -> PayloadType.values().find { it.name == name } }
        GHPayload(type, getObject(json, "detail"), getLong(json, "time"))
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.toGHOtherId(text: String?): GHOtherId? {
    return try {
        GHOtherId(getString(JSONObject(text ?: return null), "otherId"))
    } catch (e: Exception) {
        null
    }
}

/**
 * Binds this pad's push device id to the account: POST /push/devices with the GHBindPushP fields.
 */
fun WebApi.Companion.registerDevice(deviceId: String, brand: String?, os: ClientOs, osVersion: String?): Observable<Unit> {
    val p = GHBindPushP(deviceId, brand, os, osVersion, Build.VERSION.SDK_INT)
    val json = JSONObject()
    p.aliDeviceId?.let { json.put("aliDeviceId", it) }
    p.brand?.let { json.put("brand", it) }
    p.os?.let { json.put("os", JsonUtil.encodeClientOs(it)) }
    p.sysVersion?.let { json.put("sysVersion", it) }
    p.androidSys?.let { json.put("androidSys", it) }
    return requireInstance().request<Unit, Unit>(Catalogue.Saas, HttpMethod.POST, null, "/push/devices", json.toString())
}
