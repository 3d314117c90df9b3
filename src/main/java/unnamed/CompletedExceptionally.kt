/*
 * Wraps a Throwable as a failed completion result and keeps an atomic handled flag that
 * markHandled can only move from 0 to 1.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

private val handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled")

open class CompletedExceptionally(
    @JvmField val cause: Throwable,
    handled: Boolean = false
) {
    // Updated atomically through handledUpdater, looked up by name
    @Volatile
    @JvmField
    var _handled: Int = if (handled) 1 else 0

    fun isHandled(): Boolean = _handled != 0

    // Returns true only for the first caller that flips the flag; later calls, or an instance
    // built with handled = true, get false.
    fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${simpleClassName(this)}[$cause]"
}
