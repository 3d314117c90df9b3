/*
 * Job node that runs its cancellation handler at most once, guarded by an atomic compare-and-set
 * on the volatile _invoked flag.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.Job

internal class InvokeOnCancelling(
    job: Job,
    private val handler: (cause: Throwable?) -> Unit
) : JobNode<Job>(job) {
    @Volatile
    @JvmField
    var _invoked = 0

    // delegate handler shall be invoked at most once, so here is an additional flag
    public override fun invoke(cause: Throwable?) {
        // Only the first caller moves the flag from 0 to 1 and runs the handler. Repeated or
        // concurrent calls see 1 and do nothing.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.invoke(cause)
        }
    }

    override fun toString() = "InvokeOnCancelling[${classSimpleName}@${hexAddress}]"

    companion object {
        /**
         * The updater is bound to _invoked by name, so that field must stay a volatile Int with
         * that exact name.
         */
        private val invokedUpdater: AtomicIntegerFieldUpdater<InvokeOnCancelling> =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling::class.java, "_invoked")
    }
}
