package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Continuation interface.
 */
public interface CoroutineCompletion<in T> {
    /** The context of the coroutine that corresponds to this continuation. */
    public val context: CoroutineContext

    /**
     * Resumes the execution of the corresponding coroutine with the given [result].
     */
    public fun resumeWith(result: Result<T>)
}
