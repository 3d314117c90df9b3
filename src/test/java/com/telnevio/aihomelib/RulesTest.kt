package com.telnevio.aihomelib

import com.telnevio.aihomelib.constant.GHErrorCode
import com.telnevio.aihomelib.db.entry.DBApartment
import com.telnevio.aihomelib.db.saveToDB
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.manager.GHAccountManager
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHLoginResult
import com.telnevio.aihomelib.model.GHToken
import com.telnevio.aihomelib.model.getPhoneAreaCode
import com.telnevio.aihomelib.model.getUserInfo
import com.telnevio.aihomelib.model.getZoneList
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.util.ReflectionHelpers
import unnamed.ApartmentEvents
import unnamed.GHException

/**
 * The rules the jobs rest on: the {code, desc, result} envelope and its error codes, the session
 * token's expiry, and the greenDAO cache the app starts from.
 */
class RulesTest : LibTest() {

    private fun <T> Observable<T>.error(): GHErrorCode =
        (timeout(20, TimeUnit.SECONDS).materialize().blockingLast().error as GHException).errorCode

    @Test
    fun envelopeErrorCodes() {
        assertEquals(GHErrorCode.WISP_ACCOUNT_1003, service.loginAccount(USER, null, "wrong", true).error())

        val tokenMessages = ApartmentEvents.getTokenSubject().take(2).replay().autoConnect(0)
        WebApi.getUserInfo().materialize().blockingLast()
        WebApi.requireInstance().authorization = "forged"
        WebApi.getUserInfo().materialize().blockingLast()
        assertEquals(listOf("", app.getString(R.string.token_invalid)),
            tokenMessages.timeout(20, TimeUnit.SECONDS).toList().blockingGet())

        login()
        val error = WebApi.getPhoneAreaCode().error()
        assertEquals(GHErrorCode.HttpFail to "404", error to error.code)

        // an apartment the user lost: it is reported, and the request fails with its code
        val removed = ApartmentEvents.apartmentRemoved.firstOrError().cache()
        removed.subscribe({}, {})
        WebApi.requireInstance().userApartmentId = "a9"
        assertEquals(GHErrorCode.WISP_SMARTHOME_1009, WebApi.getZoneList().error())
        assertEquals("a9", removed.timeout(20, TimeUnit.SECONDS).blockingGet())
    }

    @Test
    fun anExpiredTokenFailsOnceAndIsRefreshed() {
        loginAndLoad()
        // the loads that the login and its apartment switch started end first: each that met the
        // expiry would refresh the token again, and a refresh ends the token it was sent with
        val calls = ReflectionHelpers.getField<OkHttpClient>(WebApi.requireInstance(), "client").dispatcher()
        var quiet = 0
        while (quiet < 5) {
            quiet = if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) 0 else quiet + 1
            Thread.sleep(50)
        }
        val token = WebApi.requireInstance().authorization
        stubs.store.expireTokens()
        assertEquals(GHErrorCode.SYS_0051, WebApi.getUserInfo().error())
        val deadline = System.currentTimeMillis() + 10_000
        while (WebApi.requireInstance().authorization == token && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertNotEquals(token, WebApi.requireInstance().authorization)
        assertEquals(USER, WebApi.getUserInfo().values().single().loginName)
    }

    @Test
    fun loadedDataIsCachedAndReadBackAtTheNextStart() {
        signIn()
        service.deviceZones.values()
        service.getDeviceList(null, GHBoolEnum.No).values()
        service.observeScenes(GHBoolEnum.Yes).values()

        // a partial row (one list, no apartment) updates the row and keeps the other columns
        DBApartment("a1", null).apply { mLinkageList = "[]" }.saveToDB()

        val next = GHAccountManager(service, GHLoginResult(GHToken(WebApi.requireInstance().authorization), null))
        next.loadFromDatabase()
        assertEquals("Demo", next.userInfo?.nickName)
        assertEquals(listOf("a1", "a2"), next.apartments.mapNotNull { it.id }.sorted())
        assertEquals("a1", next.currentApartment?.id)
        assertEquals(listOf("Living room", "Bedroom", "Kitchen"), next.deviceManager.zoneArray.map { it.name })
        assertEquals(6, next.deviceManager.getDeviceArray(null)?.size)
        assertEquals(listOf("Home", "Away"), next.deviceManager.oftenSceneArray.map { it.name })
    }
}
