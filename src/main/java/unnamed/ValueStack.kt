/*
 * Fixed-size value array walked by one index. Push and pop both move the index forward, and reset
 * sets it back to zero.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ValueStack(
    val context: CoroutineContext,
    valueCount: Int
) {
    private val values = arrayOfNulls<Any?>(valueCount)
    private var index = 0

    fun  reset() {
        index = 0
    }

    fun  pop(): Any? {
        // Going past valueCount slots throws an index error.
        return values[index++]
    }

    fun  push(v: Any?) {
        values[index++] = v
    }
}
