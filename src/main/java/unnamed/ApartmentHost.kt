/*
 * Loads the user's apartments for the GHService host. Apartments cached in the account manager are
 * emitted first, then the WebApi list goes to subscribeWithDiff with a change test and an update
 * step. The update step marks the previously current apartment as default and sets gateway online
 * status from received messages. It then stores the list in the account manager and signals an
 * apartment change when the current id differs afterwards.
 */
package unnamed

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHSaasListResult
import com.telnevio.aihomelib.model.GHUserApartment
import com.telnevio.aihomelib.model.ObjectModel
import com.telnevio.aihomelib.model.getApartments
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.utils.subscribeWithDiff
import io.reactivex.Observable

/**
 * 房屋切换，房屋列表等公用逻辑
 */
interface ApartmentHost {
    val service: GHService

        fun loadApartments(): Observable<kotlin.Pair<kotlin.Array<GHUserApartment>, GHSaasListResult>> {
            return Observable.create { emitter ->
                val accountManager = service.accountManager
                val oldArray = accountManager?.apartments?.toTypedArray()
                if (oldArray != null) {
                    // The cached emission carries an empty GHSaasListResult, since there is no
                    // server result yet.
                    emitter.onNext(Pair(oldArray, GHSaasListResult()))
                }
                WebApi.getApartments().subscribeWithDiff(
                    emitter,
                    { result ->
                        // 数据有变化
                        !ObjectModel.isArrayEqual(oldArray, result.first)
                    },
                    { result ->
                        // 设置为默认
                        val accountManager = service.accountManager
                        val oldId = accountManager?.currentApartment?.id

                        // Only the first apartment whose id equals the previous current id is
                        // marked; with ids 3, 5, 7 and current id 5, only 5 becomes default.
                        for (apartment in result.first.orEmpty()) {
                            if (apartment.id == oldId) {
                                apartment.isDefault = true
                                break
                            }
                        }

                        // 设置网关在线状态
                        for (apartment in result.first.orEmpty()) {
                            // The serial list is rebuilt for each apartment, and null serials
                            // never match. Every apartment whose gateway is online is set to Yes.
                            val sn = ReceivedMessages.messages.map { msg -> msg.model?.sn } ?: emptyList<String?>()
                            // Apartments with no matching serial keep their existing netStatus;
                            // nothing here sets it to No.
                            if (sn.any { sn1 -> sn1 != null && sn1.equals(apartment.gatewaySn) == true }) {
                                // 网关在线
                                apartment.netStatus = GHBoolEnum.Yes
                            }
                        }

                        val apartments = result.first?.toMutableList()
                        service.accountManager?.updateApartments(apartments)

                        val newId = service.accountManager?.currentApartment?.id
                        // This also fires when the previous id was null and the update produced a
                        // current apartment.
                        if (oldId != newId) {
                            ApartmentEvents.getApartmentChangedSubject().onNext(Unit)
                        }
                    }
                )
            }

        }


        // 刷新首页
        fun refreshHome() {
            // Only the refresh subject is signalled.
            ApartmentEvents.refreshSubject().onNext(Unit)
        }

}
