/*
 * Records an exceptional completion for a cancelled continuation, using a CancellationException
 * that names the continuation when no cause is given. tryResume atomically flips a volatile flag
 * from 0 to 1, so only the first caller ever gets true.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

private class ResumeGuard(continuation: Continuation<*>, cause: Throwable?, handled: Boolean) : CompletedExceptionally(cause ?: CancellationException("Continuation $continuation was cancelled normally"), handled) {
    @Volatile
    private var _resumed: Int = 0 // 0 - initially created so far, 1 - resumed

    fun tryResume(): Boolean =
            resumedUpdater.compareAndSet(this, 0, 1)

    private companion object {
        // The updater is bound by field name, so renaming _resumed makes creating it fail.
        private val resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeGuard::class.java, "_resumed")
    }
}
