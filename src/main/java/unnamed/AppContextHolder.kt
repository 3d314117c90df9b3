/*
 * Process-wide holder for a settable application Context and a fixed class-name string.
 */
package unnamed

import android.content.Context

object AppContextHolder {

    @JvmField
    val applicationClassName: String = "BaseApplication"

    @JvmField
    var appContext: Context? = null
}
