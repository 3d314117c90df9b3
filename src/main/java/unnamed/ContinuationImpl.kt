/*
 * Base continuation whose context comes from the constructor or from its completion. It caches the
 * form of itself wrapped by the context's interceptor.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CompletedContinuation

internal abstract class ContinuationImpl(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {
    /**
     * Throws if the object was built with a null context.
     */
    override val context: CoroutineContext
        get() = _context!!

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Hands a cached wrapper that is not this object back to the interceptor. It then stores
     * CompletedContinuation, so later intercepted() calls return that marker.
     */
    override fun  releaseIntercepted() {
        intercepted?.let {
            if(it != this) {
                context.get(ContinuationInterceptor)!!.releaseInterceptedContinuation(it)
            }
        }
        intercepted = CompletedContinuation
    }

    /**
     * Wraps through the context's ContinuationInterceptor, or uses this object when the context
     * has none. It caches the result, so only the first call intercepts.
     */
    fun  intercepted(): Continuation<Any?> {
        return intercepted ?:
            (context.get(ContinuationInterceptor)
                ?.interceptContinuation(this)
            ?: this)
                .also { intercepted = it }
    }
}
