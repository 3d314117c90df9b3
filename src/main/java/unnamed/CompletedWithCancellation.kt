/*
 * Mutable holder that pairs a result with an optional cancellation callback.
 */
package unnamed

class CompletedWithCancellation {
    @JvmField var result: Any? = null
    @JvmField var onCancellation: ((cause: Throwable) -> Unit)? = null

    override fun toString(): String = "CompletedWithCancellation[$result]"
}
