package com.telnevio.aihomelib

import android.content.ComponentName
import android.content.Intent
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
        // the library's process-wide state outlives one test's application
        WebApi.requireInstance().clearSession()
        DBManager.dbName = null
        setDBRWEnable(app, false)
        ReceivedMessages.messages.clear()
        CurrentGateway.sn = null
        YsTokenCache.clear()

        val controller = Robolectric.buildService(GHService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, GHService::class.java), controller.get().onBind(Intent()))
        controller.startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stopStubs() {
        stubs.close()
    }

    fun <T> Observable<T>.values(): List<T> = timeout(20, TimeUnit.SECONDS).toList().blockingGet()

    fun login() = service.loginAccount(USER, null, PASSWORD, true).values()

    companion object {
        const val USER = "13800000001"
        const val PASSWORD = "Passw0rd1"
    }
}
