/*
 * Base for state-machine continuations: resumeWith runs invokeSuspend and, when the step does not
 * suspend, hands the outcome up the completion chain. Each completion that is itself a
 * BaseContinuation is resumed by this loop rather than by a nested call. The first completion that
 * is not a BaseContinuation gets resumeWith directly.
 */
package unnamed

import java.io.Serializable
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal abstract class BaseContinuation(val completion: CoroutineCompletion<Any?>?) : CoroutineCompletion<Any?>, CoroutineStackFrame, Serializable {

    override fun getCallerFrame(): CoroutineStackFrame? = completion as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = debugStackTraceElement(this)

    open fun create(value: Any?, completion: CoroutineCompletion<*>): CoroutineCompletion<Unit> {
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
    }

    abstract fun invokeSuspend(result: Result<Any?>): Any?

    open fun releaseIntercepted() {

    }

    override fun resumeWith(result: Result<Any?>) {
        var current: BaseContinuation = this
        var param: Result<Any?> = result

        // Looping over BaseContinuation frames keeps stack depth constant however long the
        // completion chain is.
        while (true) {
            probeCoroutineResumed(current)
            with(current) {

                // A null completion throws NullPointerException here.
                val completion = completion!!

                val outcome: Result<Any?> =
                    try {
                        val outcome = invokeSuspend(param)
                        // A suspended step returns at once, and this frame is resumed later with
                        // the next result.
                        if (outcome === COROUTINE_SUSPENDED) return
                        Result.success(outcome)
                    }
                catch (exception: Throwable) {
                    Result.failure(exception)
                }

                releaseIntercepted()

                if (completion is BaseContinuation) {

                    current = completion
                    param = outcome

                } else {
                    completion.resumeWith(outcome)
                    return
                }
            }
        }
    }

    override fun toString(): String = "Continuation at ${getStackTraceElement() ?: this::class.java.name}"
}
