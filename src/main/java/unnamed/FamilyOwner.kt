/*
 * Gives any type holding a GHFamilyInfo reactive calls to update, delete, or make the family the
 * main apartment on the server. Each method returns a cold Observable: nothing happens until
 * subscription, when the family id is read. A null id fails the stream with GHException, and
 * otherwise the matching WebApi request is bridged to the emitter through subscribeEmitter.
 */
package unnamed

import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHFamilyInfo
import com.telnevio.aihomelib.model.changeApartmentRoot as changeApartmentRootRemote
import com.telnevio.aihomelib.model.deleteFamily as deleteFamilyRemote
import com.telnevio.aihomelib.model.updateFamily as updateFamilyRemote
import com.telnevio.aihomelib.utils.subscribeEmitter
import io.reactivex.Observable

interface FamilyOwner {
    val gHFamilyInfo: GHFamilyInfo

        fun updateFamily(): Observable<Unit> {
            // The id is read once per subscription, so subscribing again after the info changes
            // uses the current id.
            return Observable.create { emitter ->
                val id = gHFamilyInfo.id
                if (id != null) {
                    // Sends the zone permission list together with the family id.
                    WebApi.updateFamilyRemote(
                        gHFamilyInfo.smarthomeZonePermissionList,
                        id
                    ).subscribeEmitter(emitter)
                } else {
                    // With appContext unset, the ?. call passes a null message to GHException
                    // instead of throwing.
                    emitter.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_illegal)))
                }
            }
        }

        fun deleteFamily(): Observable<Unit> {
            return Observable.create { emitter ->
                val id = gHFamilyInfo.id
                if (id == null) {
                    emitter.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_illegal)))
                } else {
                    WebApi.deleteFamilyRemote(id).subscribeEmitter(emitter)
                }
            }
        }

        /**
         * 公寓修改为主公寓
         * @return Observable<Unit>
         */
        fun changeApartmentRoot(): Observable<Unit> {
            return Observable.create { emitter ->
                val id = gHFamilyInfo.id
                if (id == null) {
                    emitter.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_illegal)))
                } else {
                    WebApi.changeApartmentRootRemote(id).subscribeEmitter(emitter)
                }
            }
        }
}
