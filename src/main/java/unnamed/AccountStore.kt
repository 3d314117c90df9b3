package unnamed

import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.model.GHUserInfo
import com.telnevio.aihomelib.utils.SharePreferenceUtils

/**
 * The logged-in account in the preferences: login name, encrypted password, token, the remember
 * flag, and the nid that names the account's database.
 */
object AccountStore {

    fun saveAccount(account: String, userInfo: GHUserInfo?, token: String?, remember: Boolean, password: String) {
        SharePreferenceUtils.preferences?.edit()
            ?.putString(Constants.keyUsername, account)
            ?.putString(Constants.keyPassword, password.encrypt())
            ?.putString(Constants.keyToken, token)
            ?.putBoolean(Constants.keyLogin, remember)
            ?.putString(Constants.keyNid, userInfo?.id ?: account)
            ?.commit()
    }

    /**
     * Stores an already encrypted password.
     */
    fun savePassword(password: String, remember: Boolean) {
        SharePreferenceUtils.preferences?.edit()
            ?.putString(Constants.keyPassword, password)
            ?.putBoolean(Constants.keyLogin, remember)
            ?.commit()
    }
}

/**
 * The session token that auto-login starts from.
 */
object SessionStore {

    fun save(token: String?) {
        SharePreferenceUtils.preferences?.edit()?.putString(Constants.keyToken, token)?.commit()
    }

    fun clear() {
        SharePreferenceUtils.preferences?.edit()?.remove(Constants.keyToken)?.commit()
    }
}

/**
 * Small per-install flags and ids the screens keep in the preferences.
 */
object ApartmentIds {

    /** The gateway sn of the last LAN session. */
    @JvmStatic
    fun getLastSn(): String? = SharePreferenceUtils.preferences?.getString(Constants.keyLocalDevice, null)

    /** The id of the newest message the user has read. */
    @JvmStatic
    fun getReadMessageId(): String? = SharePreferenceUtils.preferences?.getString(Constants.keyLastMessageId, null)

    /** The version code the update dialog was last shown for. */
    @JvmStatic
    fun getPromptedVersionCode(): Int = SharePreferenceUtils.preferences?.getInt(Constants.keyVersionCode, 0) ?: 0

    @JvmStatic
    fun setPromptedVersionCode(code: Int) {
        SharePreferenceUtils.preferences?.edit()?.putInt(Constants.keyVersionCode, code)?.apply()
    }

    @JvmStatic
    fun isWifiTipShown(): Boolean = SharePreferenceUtils.preferences?.getBoolean(Constants.keyNotifyMiuiWifi, false) ?: false

    @JvmStatic
    fun setWifiTipShown(shown: Boolean) {
        SharePreferenceUtils.preferences?.edit()?.putBoolean(Constants.keyNotifyMiuiWifi, shown)?.apply()
    }

    /** The air detector chosen as the apartment's default, if any. */
    @JvmStatic
    fun toAirDetectorId(apartmentId: String?): String? =
        SharePreferenceUtils.preferences?.getString(Constants.keyAirSensor + "_" + apartmentId, null)
}
