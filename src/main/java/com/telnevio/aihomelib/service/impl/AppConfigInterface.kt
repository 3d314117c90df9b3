/*
 * Wraps app-startup calls to the web API as cold RxJava Observables: nothing runs until
 * subscription, and each new subscription repeats the work. registerDevice checks its required
 * arguments and binds the WebApi call to the emitter. autoRegisterDevice gathers the build brand
 * and release, resumes push, then reuses registerDevice. loadAppConfig fetches the pad
 * configuration and, when it arrives, initialises SDKs, stores it on the account manager and saves
 * it as JSON.
 */
package com.telnevio.aihomelib.service.impl

import android.os.Build
import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHAppConfig
import com.telnevio.aihomelib.model.encodeGHAppConfig
import com.telnevio.aihomelib.model.getAppConfig
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.utils.JsonUtil
import com.telnevio.aihomelib.utils.SharePreferenceUtils
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeWithComplete
import com.telnevio.aihomelib.utils.subscribeWithNext
import io.reactivex.Observable
import unnamed.ClientOs
import unnamed.GHException
import unnamed.registerDevice

interface AppConfigInterface {

    /**
     * Implementers supply the service whose application, account manager and string resources
     * these methods read.
     */
    val service: GHService


    /**
     * 终端注册
     *
     * @param deviceId 终端ID
     * @param brand    移动终端品牌
     * @param os       移动终端操作系统
     * @param osVersion 操作系统版本
     */
    fun registerDevice(deviceId: String?, brand: String?, os: ClientOs?, osVersion: String?
    ): Observable<Unit> {
        return Observable.create<Unit> { emitter ->
            if (deviceId == null || os == null) {
                // brand and osVersion may be null, but a missing deviceId or os fails the stream
                // with a localized message before any request is sent.
                emitter.onError(GHException(service.getString(R.string.error_msg_param_null)))
            } else {
                val observable = WebApi.registerDevice(
                    deviceId,
                    brand,
                    os,
                    osVersion
                )

                observable.subscribeEmitter<Unit>(emitter)
            }
        }
    }

    /**
     * 加载app config
     *
     */
    fun loadAppConfig(): Observable<GHAppConfig> {
        return Observable.create<GHAppConfig>{ emitter ->
            val observable = WebApi.getAppConfig(ClientOs.PadAndroid)
            // The lambda runs with the fetched config, and its steps set up SDKs before the config
            // is stored and saved.
            observable.subscribeWithNext<GHAppConfig>(emitter, {
                val appPush = it.push
                // storage must be non-null because it is later passed with !!, which throws
                // NullPointerException and skips the storing and saving below.
                val storage = it.storage
                val config = it.smartDeviceConfiguration
                // appKey is null when the configuration or its yingshi section is absent, and that
                // null is still passed to initAliSdk.
                val aliKey = config?.yingshi?.appKey

                (service.application as BaseApplication).initAliSdk(aliKey)

                (service.application as BaseApplication).initOssService(storage!!)

                service.accountManager?.appConfig = it

                // commit writes synchronously under keyAppConfig. If preferences is null, nothing
                // is saved.
                SharePreferenceUtils.preferences?.edit()?.putString(
                    Constants.keyAppConfig,
                    JsonUtil.encodeGHAppConfig(it).toString()
                )?.commit()
            })
        }
    }

    /**
     * 自动注册设备信息
     *
     */
    fun autoRegisterDevice(): Observable<Unit> {
        return Observable.create<Unit> { emitter ->
            val deviceBrand = Build.BRAND
            val deviceVersion = Build.VERSION.RELEASE

            // Without a device id the stream completes empty, so neither push resume nor
            // registration happens.
            val deviceId = (service.application as BaseApplication).deviceId ?: run {
                emitter.onComplete()
                return@create
            }

            (service.application as BaseApplication).resumePushService()

            // Delegates to registerDevice, so its null checks and error path still apply. os is
            // fixed to ClientOs.Android here.
            val observable = registerDevice(
                (service.application as BaseApplication).deviceId,
                deviceBrand,
                ClientOs.Android,
                deviceVersion
            )
            observable.subscribeWithComplete<Unit>(emitter, {
            })
        }
    }
}
