/*
 * Adds a password change to any type that exposes a GHUserInfo. The returned Observable does
 * nothing until it is subscribed. On subscription it fails with a GHException if any of the three
 * passwords is null; otherwise it sends encrypted copies through WebApi and, on success, stores
 * the encrypted new password in AccountStore.
 */
package unnamed

import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHUserInfo
import com.telnevio.aihomelib.model.changePassword
import com.telnevio.aihomelib.utils.subscribeWithComplete
import io.reactivex.Observable

interface GHUserInterface {

    val gHUserInfo: GHUserInfo

        fun changePassword(oldPassword: String?, newPassword: String?, repeatPassword: String?): Observable<Unit> =
            Observable.create { emitter ->
                if (oldPassword == null
                    || newPassword == null
                    || repeatPassword == null
                ) {
                    // The message comes from AppContextHolder's context and is null when that
                    // context is null.
                    emitter.onError(
                        GHException(AppContextHolder.appContext?.getString(R.string.error_msg_param_null))
                    )
                } else {
                    // Each password is encrypted on its own, and the new one is encrypted again
                    // for the stored copy.
                    WebApi.changePassword(oldPassword.encrypt(), newPassword.encrypt(), repeatPassword.encrypt())
                        .subscribeWithComplete(emitter) {
                            // 修改用户密码成功后重新保存用户密码
                            AccountStore.savePassword(newPassword.encrypt(), true)
                        }
                }
            }
}
