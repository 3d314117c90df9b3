/*
 * Steps an Int from first toward last by step. It stops after returning last itself, then throws
 * NoSuchElementException.
 */
package unnamed

import kotlin.collections.IntIterator

class IntProgressionIterator(first: Int, last: Int, val step: Int) : IntIterator() {
    val finalElement = last
    /**
     * Empty when step points away from last, e.g. first 5, last 1, step 1.
     */
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
