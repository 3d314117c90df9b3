/*
 * Maps a Result to its value or a CompletedExceptionally wrapper.
 */
package unnamed

import kotlin.Result

internal fun <T> toState(result: Result<T>): Any? =
        if (result.isSuccess) result.getOrThrow() else CompletedExceptionally(result.exceptionOrNull()!!)
