/*
 * Supplies default account operations to any implementer that provides a GHService and
 * hasPassword. Each operation wraps a WebApi request in an Observable, checks its required
 * arguments first and reports missing ones as errors. Successful sign-ins install a new
 * GHAccountManager on the shared service and then run AccountInitializer.initObservable. The SMS
 * flow shares AccountInitializer.accountId: verifySmsCode stores the server token there and
 * resetPassword reads and clears it, so verification is expected before a reset.
 */
package com.telnevio.aihomelib.service.impl

import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.constant.GHErrorCode
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.manager.GHAccountManager
import com.telnevio.aihomelib.model.GHLoginResult
import com.telnevio.aihomelib.model.GHToken
import com.telnevio.aihomelib.model.GHUserApartment
import com.telnevio.aihomelib.model.GHUserInfo
import com.telnevio.aihomelib.model.GHVerifyType
import com.telnevio.aihomelib.model.ObjectModel
import com.telnevio.aihomelib.model.RecvMsg
import com.telnevio.aihomelib.model.forgetPassword
import com.telnevio.aihomelib.model.getSmsCode
import com.telnevio.aihomelib.model.getUserInfo
import com.telnevio.aihomelib.model.login
import com.telnevio.aihomelib.model.logout
import com.telnevio.aihomelib.model.registerUser
import com.telnevio.aihomelib.model.setAccountInfo
import com.telnevio.aihomelib.model.verifySmsCode
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.utils.SharePreferenceUtils
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeNone
import com.telnevio.aihomelib.utils.subscribeWithComplete
import com.telnevio.aihomelib.utils.subscribeWithDiff

import io.reactivex.Observable

import unnamed.AccountInitializer
import unnamed.AccountStore
import unnamed.encrypt
import unnamed.GHException

interface AccountInterface {

    val service: GHService

    /**
     * The cached user info, if any, is emitted at once, before the server request starts.
     */
    fun fetchUserInfo(): Observable<GHUserInfo> {
        return Observable.create { emitter ->
            val oldUserInfo = service.accountManager?.userInfo
            if (oldUserInfo != null) {
                emitter.onNext(oldUserInfo)
            }

            // When no account manager is installed, the login name passed here is null.
            val userInfo = WebApi.getUserInfo(service.accountManager?.userInfo?.loginName)
            // The isDiff check compares the fetched info with the cached copy, and onSuccess
            // stores the fetched info in the account manager.
            userInfo.subscribeWithDiff(emitter,
                isDiff = {
                    !ObjectModel.isEqual(oldUserInfo, it)
                }, onSuccess = {
                    service.accountManager?.setUserInfo(it)
                })
        }
    }

    /**
     * Returns false when the preferences are unavailable or the key has never been written.
     */
    fun isRememberAccount(): Boolean = SharePreferenceUtils.preferences?.getBoolean(Constants.keyLogin, false) ?: false

    fun hasPassword(): Boolean

    /**
     * Needs a saved token and hasPassword() returning true. It then installs an account manager
     * built from that token with no user info, refreshes the token and runs initialization.
     */
    fun autoLogin(): Observable<Unit> {
        return Observable.create { emitter ->
            Logger.logDebug(AccountInitializer.TAG, "Auto Login")
            val loginToken = SharePreferenceUtils.preferences?.getString(Constants.keyToken, null)
            if (loginToken == null) {
                emitter.onError(GHException(GHErrorCode.NO_LOGIN_TOKEN))
                return@create
            }

            if (!hasPassword()) {
                emitter.onError(GHException(GHErrorCode.NO_SET_PASSWORD))
                return@create
            }

            // This manager is installed on the service before refreshToken and initObservable run.
            service.accountManager = GHAccountManager(service, GHLoginResult(GHToken(loginToken), null))

            service.refreshToken()
                .flatMap {
                    AccountInitializer.initObservable(service, true)
                }
                .subscribe({
                    emitter.onNext(Unit)
                }, {
                    // Refresh or initialization errors end the stream with onComplete instead of
                    // onError, so callers see completion with no item.
                    emitter.onComplete()
                }, {
                    emitter.onComplete()
                })
        }
    }

    /**
     * Switches to a local session: a null token, an apartment with id "local" and the received
     * serial number, also written to preferences.
     */
    fun handleRecvMsg(recv: RecvMsg) {
        service.accountManager = GHAccountManager(service, GHLoginResult(GHToken(null), null))
        service.accountManager?.switchApartment(GHUserApartment("local", null, recv.model?.sn))
        SharePreferenceUtils.preferences?.edit()?.putString(Constants.keyNid, "local")?.putString(Constants.keyLocalDevice, recv.model?.sn)?.apply()
        // saveExtra runs only when a serial number is present, but the steps above still store a
        // null serial number.
        recv.model?.sn?.let { sn -> service.accountManager?.saveExtra(sn) }
        // The initialization result is not observed here.
        AccountInitializer.initObservable(service, true).subscribeNone()
    }

    fun loginAccount(account: String?, phone: String?, password: String?, remember: Boolean): Observable<GHLoginResult> {
        return Observable.create { emitter ->
            if (account == null || password == null) {
                emitter.onError(GHException(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            Logger.logDebug(AccountInitializer.TAG, "Login Account($account)")

            var loginResult: GHLoginResult? = null
            WebApi.login(account, phone, password.encrypt())
                .flatMap { result ->
                    Logger.logDebug(AccountInitializer.TAG, "Login Success!($account)")
                    // The result is kept so it can be emitted once initObservable produces an
                    // item.
                    loginResult = result
                    AccountStore.saveAccount(account, result.userInfo, result.tokenInfo?.token, true, password)
                    // A new manager replaces any existing one before initialization, so the
                    // initializer works with the freshly logged-in account.
                    service.accountManager = GHAccountManager(service, result)
                    AccountInitializer.initObservable(service)
                }
                .subscribe({
                    emitter.onNext(loginResult)
                }, {
                    emitter.onError(it)
                }, {
                    emitter.onComplete()
                })
        }

    }

    fun registerAccount(
        account: String? = null,
        phone: String? = null,
        code: String? = null,
        password: String? = null
    ): Observable<GHLoginResult> {
        return Observable.create { emitter ->
            if (account == null || code == null || password == null) {
                emitter.onError(GHException(service.getString(R.string.error_msg_param_null)))
                return@create
            }

            // The password is encrypted before sending, and phone may be null. The server result
            // goes straight to the caller's emitter.
            WebApi.registerUser(account, phone, code, password.encrypt())
                .subscribeEmitter(emitter)
        }
    }

    /**
     * Local logout happens whether the server call fails or completes, and the returned Observable
     * always completes and never errors.
     */
    fun logout(): Observable<Unit> {
        return Observable.create { emitter ->
            WebApi.logout()
                .subscribe({

                }, {
                    service.accountManager?.logout()
                    emitter.onComplete()
                }, {
                    service.accountManager?.logout()
                    emitter.onComplete()
                })
        }
    }

    fun setAccountInfo(oldPass: String?, newPass: String?): Observable<Unit> {
        return Observable.create { emitter ->
            if (oldPass == null && newPass == null) {
                emitter.onError(GHException(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            WebApi.setAccountInfo(oldPass, newPass)
                .subscribeWithComplete(emitter) {
                    // The refreshed user info is fetched in the background, and its result is not
                    // observed.
                    fetchUserInfo().subscribeNone()
                }
        }
    }

    fun sendSmsVerifyCode(account: String?, phone: String?, type: GHVerifyType?): Observable<Unit> {
        return Observable.create { emitter ->
            if (account == null || type == null) {
                emitter.onError(GHException(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            Logger.logDebug(AccountInitializer.TAG, "getSmsVerifyCode")
            // Only account and type are required, and phone may be null.
            WebApi.getSmsCode(account, phone, type).subscribeEmitter(emitter)
        }
    }

    fun verifySmsCode(account: String?, phone: String?, type: GHVerifyType?, code: String?): Observable<Unit> {
        return Observable.create { emitter ->
            if (account == null || type == null || code == null) {
                emitter.onError(GHException(service.getString(R.string.error_msg_param_null)))
                return@create
            }

            WebApi.verifySmsCode(account, phone, type, code)
                .subscribe({
                    // The server token becomes the WebApi authorization only when none is set yet,
                    // so an existing logged-in authorization is kept.
                    if (WebApi.requireInstance().authorization == null) {
                        WebApi.requireInstance().authorization = it.token
                    }
                    // resetPassword reads this stored token.
                    AccountInitializer.accountId = it.token
                    emitter.onNext(Unit)
                }, {
                    emitter.onError(it)
                }, {
                    emitter.onComplete()
                })
        }
    }

    fun resetPassword(account: String?, phone: String?, password: String?): Observable<Unit> {
        return Observable.create { emitter ->
            val authorization = AccountInitializer.accountId ?: WebApi.requireInstance().authorization
            if (account == null || password == null || authorization == null) {
                emitter.onError(GHException(service.getString(R.string.error_msg_param_null)))
                return@create
            }

            Logger.logDebug(AccountInitializer.TAG, "ResetPwd($account)")

            WebApi.forgetPassword(
                account,
                phone,
                password.encrypt(),
                authorization
            ).subscribeWithComplete(emitter) {
                //保存密码
                AccountStore.savePassword(password.encrypt(), false)
                // Clearing the token means a later reset must verify again or fall back to the
                // existing authorization.
                AccountInitializer.accountId = null
            }
        }
    }

}
