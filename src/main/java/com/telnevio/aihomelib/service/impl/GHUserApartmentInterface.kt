/*
 * Wraps apartment operations for a GHUserApartment as cold Observables, each of which first
 * requires a non-null id and otherwise emits a localized illegal-parameter error. getApartmentInfo
 * binds the WebApi lookup to the caller's emitter. unbindApartment calls the server, then emits on
 * ApartmentEvents.instance. modifyApartment sends no request at all and switches the application's
 * current apartment through ghService.
 */
package com.telnevio.aihomelib.service.impl

import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHUserApartment
import com.telnevio.aihomelib.model.getApartmentInfo
import com.telnevio.aihomelib.model.unbindApartment
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeWithComplete
import io.reactivex.Observable
import unnamed.ApartmentEvents
import unnamed.AppContextHolder
import unnamed.GHException

interface GHUserApartmentInterface {
    /**
     * Implementers supply the apartment, whose id every method here reads at subscribe time.
     */
    val gHUserApartment: GHUserApartment

    fun getApartmentInfo(): Observable<GHUserApartment> {
        return Observable.create<GHUserApartment> {
            val id = gHUserApartment.id
            id ?: run {
                it.onError(
                    GHException(
                        AppContextHolder.appContext?.getString(
                            R.string.error_msg_param_illegal
                        )
                    )
                )
                return@create
            }
            // The lookup is bound to this stream's emitter through subscribeEmitter.
            val observer = WebApi.getApartmentInfo(id)
            observer.subscribeEmitter(it)
        }
    }

    fun modifyApartment(): Observable<GHUserApartment> {
        return Observable.create<GHUserApartment> {
            val id = gHUserApartment.id
            id ?: run {
                it.onError(
                    GHException(
                        AppContextHolder.appContext?.getString(
                            R.string.error_msg_param_illegal
                        )
                    )
                )
                return@create
            }

            (AppContextHolder.appContext as BaseApplication).ghService?.switchApartment(gHUserApartment)
            // Completes right after the switch without onNext, so subscribers receive no apartment
            // value. If ghService is null, the stream completes without any switch.
            it.onComplete()
        }
    }

    fun unbindApartment(): Observable<Unit> {
        return Observable.create<Unit> {
            val id = gHUserApartment.id
            id ?: run {
                it.onError(
                    GHException(
                        AppContextHolder.appContext?.getString(
                            R.string.error_msg_param_illegal
                        )
                    )
                )
                return@create
            }
            val observer = WebApi.unbindApartment(id)
            // ApartmentEvents.instance emits Unit as the afterEvent of the unbind call, not before
            // the request.
            observer.subscribeWithComplete<Unit>(it, afterEvent = {
                ApartmentEvents.instance.onNext(Unit)
            })
        }
    }
}
