/*
 * Mutable holder for a result value, shown in toString.
 */
package unnamed

internal class IdempotentResult {
    var value: Any? = null

    override fun toString(): String = "CompletedIdempotentResult[$value]"
}
