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
 * Each function in SceneDataSourceDefaults takes the source explicitly, so it can be shared by
 * implementations of this interface.
 */
internal interface SceneDataSource {

    val service: GHService

    object SceneDataSourceDefaults {

        fun  getDeviceScenes(source: SceneDataSource): Array<GHScene>? {
            return source.service.deviceManager?.getDeviceScenes()
        }

        /**
         * The source is ignored: every caller gets the same SceneStatusHolder subject. Late
         * subscribers receive the latest status.
         */
        fun  getStatusSubject(source: SceneDataSource): BehaviorSubject<Int> {
            return SceneStatusHolder.subject
        }

        fun  getUnassignedScenes(source: SceneDataSource): Array<GHScene>? {
            val allScenes = source.service.deviceManager?.getAllScenes()
            // If there are no device scenes, this is empty and every scene counts as unassigned.
            val deviceIds = source.service.deviceManager?.getDeviceScenes()?.map { it.id }?.toTypedArray() ?: arrayOf()
            return allScenes?.filter { !deviceIds.contains(it.id) }?.toTypedArray()
        }

        fun  splitScenes(source: SceneDataSource, index: Int): Pair<Array<GHScene>?, Array<GHScene>?> {
            val scenes = source.allScenes
            // The index must be strictly between 0 and size. For example, with 5 scenes and index
            // 2, the first 2 scenes are single and the other 3 are grouped, with localScenes
            // appended. Any other index returns the whole list next to localScenes.
            return if(index > 0 && index < (scenes?.size ?: 0)) {
                val singleScenes = scenes?.slice(0 until index)
                val groupList = scenes?.slice(index until scenes.size)?.toMutableList()
                groupList?.addAll(source.localScenes ?: arrayOf())
                singleScenes?.toTypedArray() to groupList?.toTypedArray()
            }
            else {
                scenes to source.localScenes
            }
        }

        fun  findSceneById(source: SceneDataSource, sceneId: String?): GHScene? {
            return source.service.deviceManager?.getAllScenes()?.firstOrNull { it.id == sceneId }
        }

        fun  setAttentionList(source: SceneDataSource, list: ArrayList<GHScene>?): Observable<Unit> {
            return Observable.create {
                if (list == null) {
                    it.onError(GHException(source.service.getString(R.string.error_msg_param_null)))
                    return@create
                }

                // A scene's position in the list becomes its attention index.
                val payload = list.mapIndexed { index, scene ->
                    GHSceneAttentionItem(scene.id, index)
                }

                // A local build only updates the device manager and sends no request. It completes
                // without emitting a value.
                if(BuildConfig.Local) {
                    source.service.deviceManager?.updateScenes(list.toTypedArray(), GHBoolEnum.Yes, false)
                    it.onComplete()
                    return@create
                }

                WebApi.setSceneAttentionList(payload.toTypedArray())
                    .subscribeWithComplete(it) {
                        // After the server accepts, device scenes are fetched again in the
                        // background. The result is not awaited.
                        source.observeScenes(GHBoolEnum.Yes)
                            .subscribeNone()
                    }
            }
        }

        fun  loadScenes(source: SceneDataSource, deviceOnly: GHBoolEnum): Observable<Array<GHScene>> {
            return Observable.create {
                val deviceScenes = if(deviceOnly == GHBoolEnum.Yes)
                    source.service.deviceManager?.getDeviceScenes()
                else
                    source.service.deviceManager?.getAllScenes()

                // Cached scenes are emitted first, then the server list. Scenes whose zoneEnable
                // is No are always dropped; a null zoneEnable is kept.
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

                                source.service.deviceManager?.updateScenes(deviceScenes ?: arrayOf(), deviceOnly, false)

                                return@subscribe
                            }

                            // The server list is stored and emitted only when it differs from the
                            // cache, so unchanged data is not emitted twice.
                            if (!ObjectModel.isArrayEqual(deviceScenes, au1.first)) {
                                source.service.deviceManager?.updateScenes(au1.first, deviceOnly, false)

                                it.onNext(au1.first?.filter { s -> s.zoneEnable != GHBoolEnum.No }?.toTypedArray())
                            }
                        },
                        ErrorRetryConsumer(it),
                        CompletionAction(it)
                )
            }
        }

        fun  createScene(source: SceneDataSource, scene: GHScene?): Observable<GHScene> {
            return Observable.create {
                if(scene == null) {
                    it.onError(GHException(source.service.getString(R.string.error_msg_param_null)))
                    return@create
                }

                val task = WebApi.createScene(null, scene.name, scene.icon,
                        scene.zoneId, scene.protocol_, scene.actions, scene.metadata)
                // On success, all scenes are reloaded and listeners are told that the scene's zone
                // changed.
                task.subscribeWithComplete(it) {
                    source.observeScenes(GHBoolEnum.No).subscribeNone()

                    val ev = ZoneChangedEvent(scene.zoneId)
                    EventBus.getDefault().post(ev)
                }
            }
        }

        fun  fetchSceneInfo(source: SceneDataSource, sceneId: String): Observable<GHScene> {
            return Observable.create {
                if(sceneId == null) {
                    it.onError(GHException(AppContextHolder.getAppContext()?.getString(R.string.error_msg_param_null)))
                    return@create
                }

                WebApi.getSceneInfo(sceneId).subscribeEmitter(it)
            }
        }

    }

    val allScenes: Array<GHScene>?

    val localScenes: Array<GHScene>?

    fun  observeScenes(deviceOnly: GHBoolEnum): Observable<Array<GHScene>>
}
