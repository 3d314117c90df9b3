/*
 * A parent-job handler that cancels the child continuation, ignoring its own argument and using a
 * cause the child derives from the parent.
 */
package unnamed

import kotlinx.coroutines.Job

private class ChildContinuation(
    parent: Job,
    @JvmField val child: CancellableContinuation<*>
) : JobNode<Job>(parent) {
    override fun invoke(cause: Throwable?) {
        child.parentCancelled(child.getContinuationCancellationCause(job))
    }

    override fun toString(): String = "ChildContinuation[$child]"
}
