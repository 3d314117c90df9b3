/*
 * Holds a single process-wide Android Context, which stays null until some caller assigns it.
 */
package unnamed

import android.content.Context

object ContextProvider {

    @JvmStatic
    var context: Context? = null

}
