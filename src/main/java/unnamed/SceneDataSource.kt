/*
 * Default methods that read scene arrays cached on service.deviceManager and wrap WebApi scene
 * calls in RxJava Observables. Implementers supply service, allScenes and localScenes.
 * observeScenes emits the cached scenes first, then syncs from the server and writes changes back
 * into the cache. setAttentionList and createScene start an observeScenes run afterwards and
 * discard its output, only to refresh that cache. A null argument becomes a GHException sent
 * through onError, so no request is made.
 */
package unnamed

import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHScene
import com.telnevio.aihomelib.model.GHSceneAttentionItem
import com.telnevio.aihomelib.model.ObjectModel
import com.telnevio.aihomelib.model.createScene
import com.telnevio.aihomelib.model.getLocalSceneList
import com.telnevio.aihomelib.model.getSceneInfo
import com.telnevio.aihomelib.model.getSceneList
import com.telnevio.aihomelib.model.setSceneAttentionList
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeNone
import com.telnevio.aihomelib.utils.subscribeWithComplete
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus

/**
 * Scene loading and editing shared by the implementations of this interface.
 */
interface SceneDataSource {

    /**
     * Source of the deviceManager cache and of localized error strings.
     */
    val service: GHService

        fun  getDeviceScenes(): Array<GHScene>? {
            return service.deviceManager?.oftenSceneArray
        }

        /**
         * Every caller gets the same SceneStatusHolder subject. Late
         * subscribers receive the latest status.
         */
        fun  getStatusSubject(): BehaviorSubject<Int> {
            return SceneStatusHolder.subject
        }

        fun  getUnassignedScenes(): Array<GHScene>? {
            val allScenes = service.deviceManager?.sceneArray
            // Falls back to an empty array when the manager or the array is missing, so the filter
            // below then keeps every scene.
            val deviceIds = service.deviceManager?.oftenSceneArray?.map { it.id }?.toTypedArray() ?: arrayOf()
            // Is null when the manager or sceneArray is null. For example, all scenes [a,b,c] with
            // device scenes [b] give [a,c].
            return allScenes?.filter { !deviceIds.contains(it.id) }?.toTypedArray()
        }

        /**
         * For example, with five scenes and index 2, the first part holds scenes 0 and 1, and the
         * second holds scenes 2 to 4 followed by localScenes.
         */
        fun  splitScenes(index: Int): Pair<Array<GHScene>?, Array<GHScene>?> {
            val scenes = allScenes
            // When index is 0 or less, or at least the size, nothing is split and the pair is
            // (allScenes, localScenes).
            return if(index > 0 && index < (scenes?.size ?: 0)) {
                val singleScenes = scenes?.slice(0 until index)
                val groupList = scenes?.slice(index until scenes.size)?.toMutableList()
                groupList?.addAll(localScenes ?: arrayOf())
                singleScenes?.toTypedArray() to groupList?.toTypedArray()
            }
            else {
                scenes to localScenes
            }
        }

        fun  findSceneById(sceneId: String?): GHScene? {
            // Returns the first match, or null when the cache is absent or holds no match.
            return service.deviceManager?.sceneArray?.firstOrNull { it.id == sceneId }
        }

        fun  setAttentionList(list: ArrayList<GHScene>?): Observable<Unit> {
            return Observable.create {
                if (list == null) {
                    it.onError(GHException(service.getString(R.string.error_msg_param_null)))
                    return@create
                }

                // A scene's position in the list becomes its order, so [x,y] gives (x.id,0) and
                // (y.id,1).
                val payload = list.mapIndexed { index, scene ->
                    GHSceneAttentionItem(scene.id, index)
                }

                // In a local build only the cache is updated. No request is sent, and the stream
                // completes at once.
                if(BuildConfig.Local) {
                    service.deviceManager?.refreshSceneList(list.toTypedArray(), GHBoolEnum.Yes, false)
                    it.onComplete()
                    return@create
                }

                WebApi.setSceneAttentionList(payload.toTypedArray())
                    .subscribeWithComplete(it) {
                        // Refetches the device scenes so the cache follows the server.
                        // subscribeNone discards the result.
                        observeScenes(GHBoolEnum.Yes)
                            .subscribeNone()
                    }
            }
        }

        fun  observeScenes(deviceOnly: GHBoolEnum): Observable<Array<GHScene>> {
            return Observable.create {
                val deviceScenes = if(deviceOnly == GHBoolEnum.Yes)
                    service.deviceManager?.oftenSceneArray
                else
                    service.deviceManager?.sceneArray

                // The cache is emitted only when it exists and is either empty or has a non-null
                // first element. Null entries, and scenes whose zoneEnable is No, are removed
                // before emitting.
                if (deviceScenes != null && (deviceScenes.isEmpty() || deviceScenes.firstOrNull() != null)) {
                    it.onNext(deviceScenes.filterNotNull().filter { s -> s.zoneEnable != GHBoolEnum.No }
                            .toTypedArray())
                }

                val syncTask = if(BuildConfig.Local)
                    WebApi.getLocalSceneList()
                else
                    WebApi.getSceneList(deviceOnly, null)
                syncTask.subscribe(
                        { au1 ->
                            if(deviceOnly == GHBoolEnum.Yes && BuildConfig.Local) {
                                deviceScenes?.forEach { scene ->
                                    if(scene.zoneName == null) {
                                        scene.zoneName = au1.first?.firstOrNull { it.id == scene.zoneId }?.name
                                    }
                                }
                                val list = deviceScenes?.filter { s -> s.zoneEnable != GHBoolEnum.No }?.toTypedArray()
                                it.onNext(list ?: arrayOf())

                                // Writes the cached array, with names now filled, back into the
                                // manager.
                                service.deviceManager?.refreshSceneList(deviceScenes ?: arrayOf(), deviceOnly, false)

                                return@subscribe
                            }

                            // Refreshes the cache and emits only when the server array differs
                            // from the cached one, so unchanged data gives no second emission.
                            if (!ObjectModel.isArrayEqual(deviceScenes, au1.first)) {
                                service.deviceManager?.refreshSceneList(au1.first, deviceOnly, false)

                                it.onNext(au1.first?.filter { s -> s.zoneEnable != GHBoolEnum.No }?.toTypedArray())
                            }
                        },
                        ErrorRetryConsumer(it),
                        CompletionAction(it)
                )
            }
        }

        fun  createScene(scene: GHScene?): Observable<GHScene> {
            return Observable.create {
                if(scene == null) {
                    it.onError(GHException(service.getString(R.string.error_msg_param_null)))
                    return@create
                }

                val task = WebApi.createScene(null, scene.name, scene.icon,
                        scene.zoneId, scene.protocol_, scene.actions, scene.metadata)
                task.subscribeWithComplete(it) {
                    // After creation, refetches the full scene list and posts a ZoneChangedEvent
                    // with the scene's zoneId on the default EventBus.
                    observeScenes(GHBoolEnum.No).subscribeNone()

                    val ev = ZoneChangedEvent(scene.zoneId)
                    EventBus.getDefault().post(ev)
                }
            }
        }

        fun  fetchSceneInfo(sceneId: String): Observable<GHScene> {
            return Observable.create {
                if(sceneId == null) {
                    it.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_null)))
                    return@create
                }

                // The scene-info request's result is passed on to this emitter.
                WebApi.getSceneInfo(sceneId).subscribeEmitter(it)
            }
        }

    /**
     * Read by splitScenes together with localScenes.
     */
    val allScenes: Array<GHScene>?

    val localScenes: Array<GHScene>?
}
