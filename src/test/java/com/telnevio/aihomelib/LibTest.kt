package com.telnevio.aihomelib

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.db.DBManager
import com.telnevio.aihomelib.db.setDBRWEnable
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.service.GHService
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import stubserver.StartApp
import stubserver.StubServers
import unnamed.CurrentGateway
import unnamed.ReceivedMessages
import unnamed.YsTokenCache

/**
 * Starts the stand-in servers, points the library's settings at them, and binds GHService the way
 * the app does: the started service announces itself and BaseApplication binds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
abstract class LibTest {
    lateinit var stubs: StubServers
    lateinit var app: BaseApplication

    val service: GHService
        get() = app.ghService!!

    @Before
    fun startApp() {
        stubs = StubServers.start()
        Constants.baseUrl = stubs.cloudUrl()
        Constants.ysBaseUrl = stubs.ysUrl()
        Constants.broadcastAddress = "127.0.0.1"
        app = RuntimeEnvironment.getApplication() as BaseApplication
        // a device has an ANDROID_ID, which WebApi sends as UUID
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "pad-1")
        // and its network has a type name (the LAN search asks whether it is Ethernet)
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        // the library's process-wide state outlives one test's application
        WebApi.requireInstance().clearSession()
        DBManager.dbName = null
        setDBRWEnable(app, false)
        ReceivedMessages.messages.clear()
        CurrentGateway.sn = null
        YsTokenCache.clear()

        start(GHService::class.java)
    }

    /** The service starts, announces itself, and the application binds it. */
    fun start(type: Class<out Service>) {
        val controller = Robolectric.buildService(type).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, type), ComponentName(app, type), controller.get().onBind(Intent()))
        controller.startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stopStubs() {
        app.ghNsdpService?.let { StartApp.endSearch(it) }
        stubs.close()
    }

    fun <T> Observable<T>.values(): List<T> = timeout(20, TimeUnit.SECONDS).toList().blockingGet()

    fun login() = service.loginAccount(USER, null, PASSWORD, true).values()

    /** Logs in and waits for the login's own apartment load, which makes one current and switches to it. */
    fun loginAndLoad() {
        val loaded = service.refreshSubject.test()
        login()
        loaded.awaitCount(1)
    }

    /** Logs in and makes "My home" (the apartment with the gateway) the current one. */
    fun signIn() {
        loginAndLoad()
        service.switchApartment(service.loadApartments().values().last().first.first { it.id == "a1" })
    }

    companion object {
        const val USER = "13800000001"
        const val PASSWORD = "Passw0rd1"
    }
}
