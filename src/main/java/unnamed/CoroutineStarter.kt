package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Holds `startCoroutine`.
 */
public object CoroutineStarter {
    /**
     * Creates coroutine with receiver type [R] and result type [T] and starts its execution.
     */
    public fun <R, T> startCoroutine(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        // intercepted() lets the context's interceptor, such as a dispatcher, decide where the
        // first resume runs.
        val create = block.createCoroutineUnintercepted(receiver, completion).intercepted()

        // Resuming with Unit starts the body from its beginning.
        create.resumeWith(Result.success(Unit))  // kick-off execution
    }
}
