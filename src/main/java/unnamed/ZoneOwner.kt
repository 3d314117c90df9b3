/*
 * Lets any type holding a GHDeviceZone rename that zone on the server through a cold Observable.
 * On subscription it needs both the zone id and a non-null name, or it fails with GHException.
 * After the request succeeds, it also sets the name in the local device manager and posts
 * BooleanEvent(false) on the default EventBus.
 */
package unnamed

import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHDeviceZone
import com.telnevio.aihomelib.model.modifyZoneInfo as modifyRemoteZoneInfo
import com.telnevio.aihomelib.utils.subscribeWithComplete
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

interface ZoneOwner {

    val gHDeviceZone: GHDeviceZone

        fun modifyZoneInfo(name: String?): Observable<GHDeviceZone> {
            return Observable.create { emitter ->
                val zoneId = gHDeviceZone.id
                if (zoneId != null && name != null) {
                    WebApi.modifyRemoteZoneInfo(
                        name,
                        gHDeviceZone.floor,
                        zoneId,
                    ).subscribeWithComplete(emitter) {
                        (AppContextHolder.appContext as BaseApplication).ghService?.deviceManager?.setZoneName(
                            zoneId, name
                        )

                        // Posted after setZoneName, which is skipped when ghService or
                        // deviceManager is null.
                        EventBus.getDefault().post(BooleanEvent(false))
                    }
                } else {
                    emitter.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_illegal)))
                }
            }
        }
}
