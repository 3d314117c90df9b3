/*
 * Starts a suspend lambda with a receiver as a new coroutine, passes its first step through the
 * interceptor, and reports any exception thrown while starting to the completion.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellable(Unit)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
