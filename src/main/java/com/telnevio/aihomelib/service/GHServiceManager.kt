/*
 * Keeps one process-wide manager that starts the library's two background services inside the
 * app's own package. obtain builds the manager on the first call with a non-null context and
 * returns that same instance afterwards. Each start method posts its startService call 100 ms
 * later through a Handler bound to the calling thread's looper.
 */
package com.telnevio.aihomelib.service

import android.content.Context
import android.os.Handler

class GHServiceManager private constructor(context: Context) {

    private val context: Context = context

    var running = false

    companion object {
        fun obtain(context: Context?): GHServiceManager? {
            return when {
                context == null -> null
                // Once an instance exists, any context passed to later calls is ignored.
                instance != null -> instance
                else -> GHServiceManager(context).also { instance = it }
            }
        }

        private var instance: GHServiceManager? = null
    }

    fun startNsdpService() {
        Handler().postDelayed({
            try {
                val intent = GHNsdpService.getActionIntent()
                intent.setPackage(context.packageName)
                context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100)
    }

    fun startGHService() {
        Handler().postDelayed({
            try {
                val intent = GHService.createIntent()
                intent.setPackage(context.packageName)
                context.startService(intent)
                // Set only when startService returns without throwing; nothing here resets it to
                // false.
                running = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100)
    }
}
