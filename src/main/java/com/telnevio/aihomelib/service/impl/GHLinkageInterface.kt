/*
 * Exposes update and delete for a linkage model as cold Observables that fail with a localized
 * null-parameter message when the linkage id is missing. Each call goes through WebApi. After
 * completion, it asks the application's ghService to fetch linkages again. That refresh is
 * subscribed separately with subscribeNone rather than chained into the returned stream.
 */
package com.telnevio.aihomelib.service.impl

import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHLinkage
import com.telnevio.aihomelib.model.deleteLinkage
import com.telnevio.aihomelib.model.updateLinkage
import com.telnevio.aihomelib.utils.subscribeNone
import com.telnevio.aihomelib.utils.subscribeWithComplete
import io.reactivex.Observable
import unnamed.AppContextHolder
import unnamed.GHException

interface GHLinkageInterface {
    /**
     * Implementers supply the linkage; its id, name, status, actions and condition are read when
     * subscribed.
     */
    val gHLinkage: GHLinkage

    fun updateLinkage(): Observable<GHLinkage> {
        return Observable.create<GHLinkage> { it ->
            val id = gHLinkage.id
            // The id read here is sent twice below, as the first argument and again as linkageId.
            if (gHLinkage == null || id == null) {
                it.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_null)))
            } else {
                // the second and fourth parameters keep their default values
                val observable = WebApi.updateLinkage(
                    gHLinkage.id,
                    name = gHLinkage.name,
                    status = gHLinkage.status,
                    actions = gHLinkage.actions,
                    condition = gHLinkage.condition,
                    linkageId = id
                )
                // If ghService is null the refresh is skipped. The cast expects appContext to be a
                // BaseApplication.
                observable.subscribeWithComplete<GHLinkage>(it, afterEvent = {
                    (AppContextHolder.appContext as BaseApplication).ghService?.fetchLinkages()?.subscribeNone()
                })
            }
        }
    }

    fun deleteLinkage(): Observable<Unit> {
        return Observable.create<Unit> {
            val id = gHLinkage.id
            id ?: run {
                it.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_null)))
                return@create
            }
            val observable = WebApi.deleteLinkage(
                id
            )
            // Same refresh as updateLinkage, so a new fetch of linkages follows the delete.
            observable.subscribeWithComplete<Unit>(it, afterEvent = {
                (AppContextHolder.appContext as BaseApplication).ghService?.fetchLinkages()?.subscribeNone()
            })
        }
    }
}
