/*
 * Yields chars from first toward last, moving by step each call; when step points away from last,
 * the iterator starts exhausted and its first nextChar throws.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.collections.CharIterator

internal class CharProgressionIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val last: Int = last.toInt()
    private var hasMore: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasMore) first.toInt() else this.last

    override fun hasNext(): Boolean = hasMore

    override fun nextChar(): Char {
        val value = next
        // Emitting last clears hasMore, so a later call throws; e.g. 'a', 'c' with step 1 yields
        // a, b, c.
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
