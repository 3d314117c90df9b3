package unnamed

import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHScene
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeNone
import com.telnevio.aihomelib.utils.subscribeWithComplete
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

/**
 * Supplies the scene that the SceneActions helpers read and act on.
 */
interface SceneHolder {

    /**
     * Each action calls this several times, including inside the completion callback, so it should
     * keep returning the same scene.
     */
    fun getGHScene(): GHScene

    /**
     * Every action fails with GHException and sends no request when the scene id is null. Delete
     * and update post ListChangedEvent(1) and ZoneChangedEvent for the scene's zoneId. Delete
     * posts the list event first, update posts the zone event first. Update also triggers a device
     * refresh whose result is ignored.
     */
    object SceneActions {

        /**
         * 删除情景
         */
        @JvmStatic
        fun deleteScene(holder: SceneHolder): Observable<Unit> =
            Observable.create { emitter ->
                holder.getGHScene().id?.let { sceneId ->
                    com.telnevio.aihomelib.model.deleteScene(WebApi, sceneId)
                        .subscribeWithComplete(emitter) {
                            // 发送列表刷新事件
                            EventBus.getDefault()
                                .post(ListChangedEvent(1))

                            // 发送情景所在分区变化事件
                            EventBus.getDefault()
                                .post(ZoneChangedEvent(holder.getGHScene().zoneId))
                        }
                } ?: emitter.onError(GHException(appContext?.getString(R.string.error_msg_param_null)))
            }

        /**
         * 执行情景
         */
        @JvmStatic
        fun controlScene(holder: SceneHolder): Observable<Unit> =
            Observable.create { emitter ->
                holder.getGHScene().id?.let { sceneId ->
                    com.telnevio.aihomelib.model.controlScene(WebApi, sceneId)
                        .subscribeEmitter(emitter)
                } ?: emitter.onError(GHException(appContext?.getString(R.string.error_msg_param_null)))
            }

        /**
         * 更新场景
         */
        @JvmStatic
        fun updateScene(holder: SceneHolder): Observable<Unit> =
            Observable.create { emitter ->
                holder.getGHScene().id?.let { sceneId ->
                    com.telnevio.aihomelib.model.updateScene(
                        WebApi,
                        null,
                        holder.getGHScene().name,
                        holder.getGHScene().icon,
                        holder.getGHScene().zoneId,
                        holder.getGHScene().protocol_,
                        holder.getGHScene().actions,
                        holder.getGHScene().metadata,
                        holder.getGHScene().zoneName,
                        holder.getGHScene().zoneEnable,
                        sceneId
                    ).subscribeWithComplete(emitter) {
                        (appContext as BaseApplication).ghService?.refreshDevices(GHBoolEnum.No)?.subscribeNone()

                        // 发送所在分区变化事件
                        EventBus.getDefault()
                            .post(ZoneChangedEvent(holder.getGHScene().zoneId))

                        // 发送列表刷新事件
                        EventBus.getDefault()
                            .post(ListChangedEvent(1))
                    }
                } ?: emitter.onError(GHException(appContext?.getString(R.string.error_msg_param_null)))
            }
    }
}
