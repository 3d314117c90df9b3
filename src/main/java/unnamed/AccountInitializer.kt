/*
 * Drives account start-up: it reads cached data, fires device, zone, scene, linkage and apartment
 * requests, and applies the app config to the application's storage and SDK setup. The two
 * Observable builders start their requests only when subscribed, and again for each subscriber.
 * Each forwards the outcome of just one call: user info in the general variant, app config in the
 * full one. The other requests are started with subscribeNone and are not awaited. The config
 * saved in preferences is the fallback when the network config load fails.
 */
package unnamed

import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.decodeGHAppConfig
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.utils.JsonUtil
import com.telnevio.aihomelib.utils.SharePreferenceUtils
import com.telnevio.aihomelib.utils.subscribeNone
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 负责系统初始化流程
 */
object AccountInitializer {

    @JvmStatic
    val TAG = "GHService-Account"

    // 当前账号id
    @JvmStatic
    var accountId: String? = null

    /// 拉取设备列表 可以直接外部调用， 强制刷新设备列表
    @JvmStatic
    fun refreshDeviceLists(service: GHService) {
        fetchDeviceLists(service)
    }

    @JvmStatic
    private fun fetchDeviceLists(service: GHService) {
        // Requests the list for both GHBoolEnum values, No then Yes, each subscribed on the IO
        // scheduler, so this method returns without waiting.
        service.getDeviceList(
            null, GHBoolEnum.No
        ).subscribeOn(Schedulers.io()).subscribeNone()
        service.getDeviceList(null, GHBoolEnum.Yes).subscribeOn(Schedulers.io()).subscribeNone()
    }

    @JvmStatic
    fun reloadAppConfig(service: GHService) {
        loadAppConfig(service)
    }

    // 从本地读取config信息并应用， 仅仅应用本地读取的app config，不再从网络拉取
    @JvmStatic
    private fun loadAppConfig(service: GHService) {

        val spUtil = SharePreferenceUtils
        val preferences = spUtil.preferences
        val key = Constants.keyAppConfig
        // A null preferences object and a missing key both give null text, which is passed to the
        // decoder as it is.
        val appConfigText = preferences?.getString(key, null)

        val appConfig = JsonUtil.decodeGHAppConfig(appConfigText)

        // Nothing is applied unless decoding gives a config; the account manager then keeps its
        // previous config.
        if (appConfig != null) {
            val storage = appConfig.storage
            val ali = appConfig.smartDeviceConfiguration?.yingshi

            val appKey = ali?.appKey
            (service.application as BaseApplication).initOssService(storage!!)
            (service.application as BaseApplication).initAliSdk(appKey)
            // The config is stored only after both SDK setup calls have run.
            service.accountManager?.appConfig = appConfig
        }
    }

    // 获取所有service初始化逻辑
    @JvmStatic
    fun initOtherObservable(service: GHService): Observable<Unit> {
        return Observable.create { emitter ->

            service.deviceZones.subscribeNone()

            service.getDeviceList(null, GHBoolEnum.No).subscribeNone()

            service.autoRegisterDevice().subscribeNone()

            service.getDeviceList(null, GHBoolEnum.Yes).subscribeNone()

            //  场景列表
            service.observeScenes(GHBoolEnum.Yes).subscribeNone()

            service.observeScenes(GHBoolEnum.No).subscribeNone()

            service.getIrDevices().subscribeNone()
            service.fetchLinkages().subscribeNone()


            // Only this request drives the returned Observable: each user-info value emits Unit,
            // and its error or completion ends the stream.
            service.fetchUserInfo().subscribe({
                emitter.onNext(Unit)
            }, {
                emitter.onError(it)
            }, { emitter.onComplete() })
        }

    }

    // 获取初始化逻辑
    @JvmStatic
    fun initObservable(
        service: GHService, failStrategy: Boolean = false
    ): Observable<Unit> {
        return Observable.create { emitter ->
            // 查询数据库
            service.accountManager?.loadFromDatabase()


            refreshDeviceLists(service)
            service.fetchUserInfo().subscribeNone()

            service.deviceZones.subscribeNone()

            service.autoRegisterDevice().subscribeNone()
            service.fetchLinkages().subscribeNone()

            //  场景列表
            service.observeScenes(GHBoolEnum.Yes).subscribeNone()

            service.observeScenes(GHBoolEnum.No).subscribeNone()

            service.getIrDevices().subscribeNone()

            service.loadApartments().subscribeNone()

            // With failStrategy true, a failed network load falls back to the locally saved config
            // and the stream completes instead of failing; if it fails before any value, the
            // subscriber sees completion with no item.
            service.loadAppConfig().subscribe({
                emitter.onNext(Unit)
            }, { error ->
                if (failStrategy) {
                    reloadAppConfig(service)
                    emitter.onComplete() // 忽略
                } else {
                    // 返回原始错误
                    emitter.onError(error)
                }

            }, { emitter.onComplete() })

        }
    }
}
