/*
 * Runs account flows through GHService as LibTest binds it: password login and a later automatic
 * login from the stored token, sign-up with an SMS code, and a password reset after verifying a
 * code. The codes are read back from the stubs' store.
 */
package com.telnevio.aihomelib

import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHVerifyType
import com.telnevio.aihomelib.utils.SharePreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class AccountTest : LibTest() {

    private fun storedToken() = SharePreferenceUtils.preferences?.getString(Constants.keyToken, null)

    @Test
    fun loginByPasswordThenAutoLoginWithTheStoredToken() {
        assertEquals(USER, login().single().userInfo?.loginName)
        assertEquals("Demo", service.userInfo?.nickName)
        val token = storedToken()!!

        // the next start has only what was stored
        service.accountManager = null
        // Dropping the account manager and the session leaves only the stored token, as on a fresh
        // start. autoLogin must then get a new token, store it and send it as the authorization.
        WebApi.requireInstance().clearSession()
        service.autoLogin().values()
        assertNotEquals(token, storedToken())
        assertEquals(storedToken(), WebApi.requireInstance().authorization)
        assertEquals("Demo", service.userInfo?.nickName)
    }

    @Test
    fun registerWithAnSmsCode() {
        val phone = "13900000009"
        service.sendSmsVerifyCode(phone, null, GHVerifyType.Register).values()
        val code = stubs.store.smsCode(phone, 0)
        val result = service.registerAccount(phone, null, code, "Secret123").values().single()
        assertEquals(phone, result.userInfo?.loginName)
        assertEquals(phone, service.loginAccount(phone, null, "Secret123", true).values().single().userInfo?.loginName)
    }

    @Test
    fun verifyAnSmsCodeAndResetThePassword() {
        service.sendSmsVerifyCode(USER, null, GHVerifyType.Forget).values()
        service.verifySmsCode(USER, null, GHVerifyType.Forget, stubs.store.smsCode(USER, 1)).values()
        service.resetPassword(USER, null, "NewPass123").values()
        // Logging in with the new password shows that the reset took effect on the server.
        assertEquals(USER, service.loginAccount(USER, null, "NewPass123", true).values().single().userInfo?.loginName)
    }
}
