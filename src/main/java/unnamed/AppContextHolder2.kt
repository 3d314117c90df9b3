package unnamed

import android.content.Context

object AppContextHolder2 {

    /**
     * Stays null until something assigns it, so readers must handle null.
     */
    @JvmStatic
    var context: Context? = null

}
