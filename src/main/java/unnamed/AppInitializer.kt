package unnamed

import android.content.Context

/**
 * Startup work of the library that needs the application context.
 */
object AppInitializer {
    fun init(context: Context) {
        ContextProvider.context = context
    }
}

/**
 * The app's version name, sent with every cloud request.
 */
fun Context.versionName(): String? = packageManager.getPackageInfo(packageName, 0).versionName
