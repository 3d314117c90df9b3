/*
 * Application base class whose onCreate brings up background work in a fixed order: push
 * registration, the web API singleton, a broadcast receiver, the two managed services, image
 * loading, the gallery picker and shared preferences. Services are started through a
 * GHServiceManager obtained on first use, but they are bound only when networkReceiver gets one of
 * two start actions. The matching ServiceConnection then stores the instance from the LocalBinder
 * in ghService or ghNsdpService. ghService is also handed the shared ossService, and the
 * push-registration callback uses it to register the device, a step skipped while nothing is
 * bound.
 */
package com.telnevio.aihomelib

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.os.StrictMode
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.ThemeConfig
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.HuaWeiRegister
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoader
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHALiPush
import com.telnevio.aihomelib.model.GHALiStorage
import com.telnevio.aihomelib.service.GHNsdpService
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.service.GHServiceManager
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.thirdService.aliObject.OssService
import com.telnevio.aihomelib.utils.SharePreferenceUtils
import com.telnevio.aihomelib.utils.UILImageLoader
import com.videogo.openapi.EZOpenSDK
import io.reactivex.plugins.RxJavaPlugins
import unnamed.AppContextHolder
import unnamed.AppInitializer
import cn.finalteam.galleryfinal.CoreConfig
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

/**
 * 开始所有服务，消息推送服务，互联网业务处理，系统配置
 */
open class BaseApplication : Application() {

    /**
     * Non-null only after ghServiceConnection has connected; onServiceDisconnected only logs, so
     * the field keeps its last value after a disconnect.
     */
    var ghService: GHService? = null
        private set

    var ghNsdpService: GHNsdpService? = null
        private set

    private val ghServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A binder of any other type is ignored and leaves ghService unchanged.
            if (service is GHService.LocalBinder) {
                ghService = service.getService()
                // Passes the application's OssService to the bound service, so storage configured
                // through initOssService is shared with it.
                ghService?.ossService = ossService
                Logger.logInfo(AppContextHolder.applicationClassName, "onServiceConnected:$name")
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger.logInfo(AppContextHolder.applicationClassName, "onNHServiceDisconnected:$name")
        }
    }

    private val nsdpServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            if (service is GHNsdpService.LocalBinder) {
                ghNsdpService = service.getService()
                Logger.logInfo(AppContextHolder.applicationClassName, "onNsdpServiceConnected:$name")
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger.logInfo(AppContextHolder.applicationClassName, "onNHNsdpServiceDisconnected:$name")
        }
    }

    /**
     * Listens only for the two actions registered in registerActionReceiver; BIND_AUTO_CREATE
     * creates the target service if it is not already running.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Constants.actionNhServiceStart) {
                Logger.logInfo(AppContextHolder.applicationClassName, "bind GHServer")
                val intent = Intent(this@BaseApplication, GHService::class.java)
                bindService(intent, ghServiceConnection, Context.BIND_AUTO_CREATE)
            } else if (intent.action == Constants.actionNhNsdpServiceStart) {
                Logger.logInfo(AppContextHolder.applicationClassName, "bind GHNsdpServer")
                val intent = Intent(this@BaseApplication, GHNsdpService::class.java)
                bindService(intent, nsdpServiceConnection, Context.BIND_AUTO_CREATE)
            }
        }
    }


    /**
     * Filled in asynchronously by the push-registration success callback, so it is null until that
     * callback has run.
     */
    var deviceId: String? = null
        private set
    /**
     * Points at the OssService object, which initOssService configures and each ghService
     * connection receives.
     */
    var ossService = OssService
        private set
    /**
     * Obtained on first use by startServices or startNsdpServices, and then shared by both.
     */
    private var serviceManager: GHServiceManager? = null
    /**
     * Read and cleared only in stopPushService, and cleared only after an unbind succeeds.
     */
    private val tags = ArrayList<String>()

    /**
     * Uses 3 loader threads, a 2 * 1024 * 1024 byte LRU memory cache and a 50 * 1024 * 1024 byte
     * disk cache with MD5 file names. LIFO order means the most recently queued image request is
     * processed first.
     */
    private fun initImageLoader() {
        val config = ImageLoaderConfiguration.Builder(this)
            .threadPoolSize(3)                                //线程池内加载的数量
            .threadPriority(3)                //线程的优先级
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(Md5FileNameGenerator())
            .memoryCacheExtraOptions(720, 1080)
            .memoryCache(LruMemoryCache(2 * 1024 * 1024))
            .memoryCacheSizePercentage(10)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .diskCacheExtraOptions(720, 1080, null)
            .diskCacheSize(50 * 1024 * 1024)               // 缓存的文件大小
            .build()
        ImageLoader.getInstance().init(config)//init imageLoader
    }

    /**
     * Called in onCreate before startServices and startNsdpServices.
     */
    private fun registerActionReceiver() {
        var intentFilter = IntentFilter()
        intentFilter.addAction(Constants.actionNhServiceStart)
        intentFilter.addAction(Constants.actionNhNsdpServiceStart)
        registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Called only for the side effect of creating the WebApi singleton, whose return value is
     * ignored. initPushService's success callback later relies on WebApi.requireInstance().
     */
    protected open fun initWebApi() {
        WebApi.getInstance((applicationContext))
    }

    /**
     * Returns null while no GHServiceManager has been obtained, otherwise the manager's running
     * flag.
     */
    open fun isServiceRunning(): Boolean? {
        return serviceManager?.running
    }

    /**
     * Checks the push channel asynchronously and turns it on only when the reported status is
     * exactly "off"; any other status, or a failed check, just logs.
     */
    fun resumePushService() {
        var pushService = PushServiceFactory.getCloudPushService()
        pushService.checkPushChannelStatus(object : CommonCallback {

            override fun onSuccess(response: String?) {
                Logger.logDebug(AppContextHolder.applicationClassName, "Check Push Service Status $response")
                if (response == "off") {
                    pushService.turnOnPushChannel(object : CommonCallback {

                        override fun onSuccess(response: String?) {
                            Logger.logDebug(AppContextHolder.applicationClassName, "Turn on Push Service Success")
                        }

                        override fun onFailed(errorCode: String?, errorMessage: String?) {
                            Logger.logWarn(AppContextHolder.applicationClassName, "Turn on Push Service Fail")
                        }
                    })
                }
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Logger.logWarn(AppContextHolder.applicationClassName, "Check Push Service Status Fail")
            }
        })
    }

    /**
     * Obtains the manager lazily, so it works whether or not startServices ran first.
     */
    private fun startNsdpServices() {
        if (serviceManager == null)
            serviceManager = GHServiceManager.obtain(this)
        serviceManager?.startNsdpService()
        Logger.logDebug(AppContextHolder.applicationClassName, "startNsdpServices")
    }

    open fun startServices() {
        if (serviceManager == null)
            serviceManager = GHServiceManager.obtain(this)
        serviceManager?.startGHService()
        Logger.logDebug(AppContextHolder.applicationClassName, "startServices")
    }

    /**
     * Issues the turn-off and tag-unbind requests one after the other without waiting for either
     * result. Tags are cleared only in the unbind success callback, so they stay listed after a
     * failure; with no tags, no unbind request is sent.
     */
    fun stopPushService() {
        var pushService = PushServiceFactory.getCloudPushService()
        pushService.turnOffPushChannel(object : CommonCallback {

            override fun onSuccess(response: String?) {
                Logger.logDebug(AppContextHolder.applicationClassName, "Turn off Push Service Success")
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Logger.logWarn(AppContextHolder.applicationClassName, "Turn off Push Service Fail")
            }
        })

        if (tags.size > 0) {
            pushService.unbindTag(1, tags.toTypedArray(), null, object : CommonCallback {


                override fun onSuccess(p0: String?) {
                    Logger.logDebug(AppContextHolder.applicationClassName, "Unbind Tags($tags) Success")
                    tags.clear()
                }

                override fun onFailed(p0: String?, p1: String?) {
                    Logger.logWarn(AppContextHolder.applicationClassName, "Unbind Tags($tags) Fail")
                }
            })
        }
    }

    /**
     * Push registration starts first, so its asynchronous callback may fire before or after
     * ghService is bound. AppContextHolder.appContext is assigned only after all the other
     * initialisation steps.
     */
    override fun onCreate() {
        super.onCreate()

        val pushInfo = GHALiPush("YOUR_ALI_PUSH_APP_KEY", "YOUR_ALI_PUSH_APP_SECRET")
        initPushService(pushInfo)
        AppInitializer.init(applicationContext)
        initWebApi()
        registerActionReceiver()
        startServices()
        startNsdpServices()
        initImageLoader()
        initGalleryFinal()
        SharePreferenceUtils.init(applicationContext)

        AppContextHolder.appContext = this
        try {
            // Routes errors that RxJava cannot deliver to a subscriber to this handler, which logs
            // them. The try/catch covers setErrorHandler throwing if the plugins have been locked
            // down.
            RxJavaPlugins.setErrorHandler({ t ->
                Logger.logWarn("Application", "Detail Uncaught Error!!!")
                t.printStackTrace()
            });

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delegates unchanged to the superclass.
     */
    override fun startService(service: Intent?): ComponentName? {
        return super.startService(service)
    }

    /**
     * Every theme colour uses the same colour resource. The picker allows rotate, crop, preview
     * and edit but no camera, and crops are always square.
     */
    private fun initGalleryFinal() {
        val themeConfig: ThemeConfig = ThemeConfig.Builder()
            .setCropControlColor(getColor(R.color.general_basic))
            .setFabPressedColor(getColor(R.color.general_basic))
            .setCheckSelectedColor(getColor(R.color.general_basic))
            .setTitleBarBgColor(getColor(R.color.general_basic))
            .setFabNornalColor(getColor(R.color.general_basic))
            .build()
        val functionConfig = FunctionConfig.Builder()
            .setEnableCamera(false)
            .setEnableRotate(true)
            .setEnableCrop(true)
            .setEnablePreview(true)
            .setEnableEdit(true)
            .setCropSquare(true)
            .build()
        val imageLoader = UILImageLoader()
        val coreConfig = CoreConfig.Builder(this, imageLoader, themeConfig)
            .setFunctionConfig(functionConfig)
            .build()
        GalleryFinal.init(coreConfig)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    /**
     * Timeouts are 15000 ms each, with at most 5 concurrent requests and 2 retries. The key pair
     * goes to a plain-text credential provider. OssService is initialised only when bucketName is
     * non-null; otherwise the client is built and discarded.
     */
    fun initOssService(ali: GHALiStorage) {
        Logger.logDebug(AppContextHolder.applicationClassName, "Init Oss Service")
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15000 // 连接超时，15秒
        conf.socketTimeout = 15000 // socket超时，15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数，5个
        conf.maxErrorRetry = 2 // 失败后最大重试次数，2次

        val credentialProvider = OSSPlainTextAKSKCredentialProvider(ali.accessKey, ali.accessSecret)

        val ossClient = OSSClient(applicationContext, ali.endPoint, credentialProvider, conf)

        ali.bucketName?.let {
            ossService.init(this, ossClient, it, null)
        }
    }


    /**
     * PushServiceFactory.init must run before getCloudPushService. The notification channel is
     * created right after the asynchronous register call is issued, whatever its outcome.
     */
    private fun initPushService(ali: GHALiPush) {
        Logger.logDebug(AppContextHolder.applicationClassName, "Init Ali Push.$ali")
        //APP启动时初始化推送服务
        PushServiceFactory.init(applicationContext)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.register(applicationContext, ali.appKey, ali.appSecret, object : CommonCallback {

            override fun onFailed(errorCode: String, errorMessage: String) {
                Logger.logError(
                    AppContextHolder.applicationClassName,
                    "init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage"
                )
            }

            override fun onSuccess(response: String) {

                // Reads the device id only after registration succeeds, which is when the push
                // service can report it.
                deviceId = pushService.deviceId
                Logger.logDebug(
                    AppContextHolder.applicationClassName,
                    "init cloudchannel success : devId = $deviceId"
                )

                MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                //hw
                HuaWeiRegister.register(this@BaseApplication)
                // Device registration needs a web authorization, so it is skipped with a log when
                // none is set yet.
                if (WebApi.requireInstance().authorization == null) {
                    Logger.logDebug(AppContextHolder.applicationClassName, "AccessToken is not ready")
                } else {
                    // Safe calls skip registration while ghService is unbound; the success log
                    // comes from the completion callback, and emitted items are ignored.
                    ghService?.autoRegisterDevice()?.subscribe(
                        {}, {
                            Logger.logWarn(
                                AppContextHolder.applicationClassName,
                                "Push-DevId register Fail: " + it.message
                            )
                        }, {
                            Logger.logDebug(AppContextHolder.applicationClassName, "Push-DevId register Success")
                        }
                    )

                }
            }
        })

        // 兼容Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知通道
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // On API 26 and above, notifications posted to channel "com.telnevio.aihome" use high
            // importance, lights and vibration.
            val notificationChannel =
                NotificationChannel("com.telnevio.aihome", "AIHome", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = "AIHome msg push"
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            // Android reads this pattern as a 100 ms wait, then alternating on and off durations:
            // 200 on, 300 off, 400 on, and so on.
            notificationChannel.vibrationPattern =
                longArrayOf(100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L)
            //注册通道
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Turns off SDK logging and P2P, then initialises the library with the given key, which may be
     * null.
     */
    fun initAliSdk(appKey: String?) {
        EZOpenSDK.showSDKLog(false)
        EZOpenSDK.enableP2P(false)
        EZOpenSDK.initLib(this, appKey)
    }

}
