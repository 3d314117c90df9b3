/*
 * Wraps a callback as a job node that calls the handler with the completion cause, which is either
 * null or a throwable.
 */
package unnamed

import kotlinx.coroutines.Job

class InvokeOnCompletion(
    job: Job,
    private val handler: (Throwable?) -> Unit
) : JobNode2<Job>(job) {
    override fun onCompletion(e: Throwable?) {
        handler.invoke(e)
    }

    override fun toString() = "InvokeOnCompletion[$classSimpleName@$hexAddress]"
}
