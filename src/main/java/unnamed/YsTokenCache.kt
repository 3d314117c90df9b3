/*
 * Holds process-wide token state and per-device string params; null and -1 mean unset, and clear
 * resets all of them.
 */
package unnamed

object YsTokenCache {
    var accessToken: String? = null
    var expireTime: Long = -1
    var tokenTime: Long = -1

    val deviceParams: HashMap<String, String> = hashMapOf()

    fun clear() {
        accessToken = null
        expireTime = -1
        tokenTime = -1

        deviceParams.clear()
    }
}
