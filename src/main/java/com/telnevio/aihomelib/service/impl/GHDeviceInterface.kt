/*
 * Gives a device model three remote operations, each a cold Observable. Each one first reads an
 * identifier from gHDevice and fails with a localized illegal-parameter message when that
 * identifier is null. controlDevice targets the device by its address, while delDevice and
 * changeDeviceInfo target it by id. After a delete or an info change, DeviceEvents.modified emits
 * Unit through the completion hook of subscribeWithComplete.
 */
package com.telnevio.aihomelib.service.impl

import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHDevice
import com.telnevio.aihomelib.model.changeDeviceInfo
import com.telnevio.aihomelib.model.controlDevice
import com.telnevio.aihomelib.model.delDevice
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeWithComplete
import io.reactivex.Observable
import unnamed.AppContextHolder
import unnamed.DeviceEvents
import unnamed.GHException

interface GHDeviceInterface {
    /**
     * Implementers supply the device. Its fields are read at subscribe time, so edits made before
     * the next subscription are what gets sent.
     */
    val gHDevice: GHDevice

    fun controlDevice(key: String, value: String): Observable<Unit> {
        return Observable.create<Unit> { it ->
            val id = gHDevice.address
            id ?: run {
                it.onError(
                    GHException(
                        AppContextHolder.appContext?.getString(
                            R.string.error_msg_param_illegal
                        )
                    )
                )
                // return@create ends the body after the error, so no request is built.
                return@create
            }
            val observable = WebApi.controlDevice(
                key,
                value,
                id
            )

            observable.subscribeEmitter(it)
        }
    }


    fun delDevice(): Observable<Unit> {
        return Observable.create<Unit> {
            val id = gHDevice.id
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
            val observable = WebApi.delDevice(
                id
            )
            // The modified signal is passed as afterEvent, so it is tied to the delete call
            // finishing rather than sent up front.
            observable.subscribeWithComplete<Unit>(it, afterEvent = {
                DeviceEvents.modified.onNext(Unit)
            })
        }
    }

    fun changeDeviceInfo(): Observable<Unit> {
        return Observable.create<Unit> {
            val id = gHDevice.id
            // Only id is checked here. The other fields, including a possibly null address, are
            // sent as they are.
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
            val observable = WebApi.changeDeviceInfo(
                    gHDevice.productId,
                    gHDevice.name,
                    gHDevice.address,
                    gHDevice.type,
                    gHDevice.zoneId,
                    gHDevice.template,
                    gHDevice.protocol_,
                    id
            )
            // Uses the same after-completion DeviceEvents.modified signal as delDevice.
            observable.subscribeWithComplete<Unit>(it, afterEvent = {
                DeviceEvents.modified.onNext(Unit)
            })
        }
    }
}
