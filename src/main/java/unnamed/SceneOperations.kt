/*
 * Gives any holder of a GHScene three Observables that delete, run or update that scene on the
 * server through WebApi. Each one reads the scene id when it is subscribed. If the id is null, it
 * fails the emitter with a GHException that carries the parameter-null string and makes no
 * request. Delete and update hand subscribeWithComplete a block that posts ListChangedEvent(1) and
 * a ZoneChangedEvent for the scene's zoneId on the default EventBus, in opposite orders. Update
 * also asks the application's ghService to fetch the device list with GHBoolEnum.No. Run only
 * forwards its result through subscribeEmitter and posts no events.
 */
package unnamed

import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHScene
import com.telnevio.aihomelib.model.controlScene
import com.telnevio.aihomelib.model.deleteScene
import com.telnevio.aihomelib.model.updateScene
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeNone
import com.telnevio.aihomelib.utils.subscribeWithComplete
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

interface SceneOperations {

    /**
     * The property is read again on every subscription, because each Observable.create block runs
     * only when it is subscribed. So the id, name, icon, zone and the other fields are taken at
     * that moment, and updateScene sends all of them with null as the first argument and the id as
     * the last.
     */
    val gHScene: GHScene

        /**
         * 删除情景
         */
        fun deleteScene(): Observable<Unit> =
            Observable.create { emitter ->
                gHScene.id?.let { sceneId ->
                    WebApi.deleteScene(sceneId)
                        .subscribeWithComplete(emitter) {
                            // 发送列表刷新事件
                            EventBus.getDefault()
                                .post(ListChangedEvent(1))

                            // 发送情景所在分区变化事件
                            EventBus.getDefault()
                                .post(ZoneChangedEvent(gHScene.zoneId))
                        }
                } ?: emitter.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_null)))
            }

        /**
         * 执行情景
         */
        fun controlScene(): Observable<Unit> =
            Observable.create { emitter ->
                gHScene.id?.let { sceneId ->
                    WebApi.controlScene(sceneId)
                        .subscribeEmitter(emitter)
                } ?: emitter.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_null)))
            }

        /**
         * 更新场景
         */
        fun updateScene(): Observable<Unit> =
            Observable.create { emitter ->
                gHScene.id?.let { sceneId ->
                    WebApi.updateScene(
                        null,
                        gHScene.name,
                        gHScene.icon,
                        gHScene.zoneId,
                        gHScene.protocol_,
                        gHScene.actions,
                        gHScene.metadata,
                        gHScene.zoneName,
                        gHScene.zoneEnable,
                        sceneId
                    ).subscribeWithComplete(emitter) {
                        (AppContextHolder.appContext as BaseApplication).ghService?.getDeviceList(null, GHBoolEnum.No)?.subscribeNone()

                        // 发送所在分区变化事件
                        EventBus.getDefault()
                            .post(ZoneChangedEvent(gHScene.zoneId))

                        // 发送列表刷新事件
                        EventBus.getDefault()
                            .post(ListChangedEvent(1))
                    }
                } ?: emitter.onError(GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_null)))
            }
}
