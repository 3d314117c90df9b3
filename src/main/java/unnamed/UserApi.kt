package unnamed

import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.subscribeWithComplete
import io.reactivex.Observable

interface UserApi {

    object UserActions {

        @JvmStatic
        fun changePassword(userApi: UserApi, oldPassword: String?, newPassword: String?, repeatPassword: String?): Observable<Unit> =
            Observable.create { emitter ->
                if (oldPassword == null
                    || newPassword == null
                    || repeatPassword == null
                ) {
                    // Any null password fails here before a request is sent.
                    emitter.onError(
                        GHException(appContext?.getString(R.string.error_msg_param_null))
                    )
                } else {
                    // Once the call completes, the new password is stored again so the saved value
                    // matches the changed one.
                    com.telnevio.aihomelib.model.changePassword(WebApi, oldPassword.copy(), newPassword.copy(), repeatPassword.copy())
                        .subscribeWithComplete(emitter) {
                            // 修改用户密码成功后重新保存用户密码
                            ApartmentIds.store(newPassword.copy(), true)
                        }
                }
            }
    }
}
