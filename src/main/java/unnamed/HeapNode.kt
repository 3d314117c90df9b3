/*
 * Node that records its owning ThreadSafeHeap and its position within it.
 */
package unnamed

import kotlinx.coroutines.internal.ThreadSafeHeap

internal interface HeapNode {
    var heap: ThreadSafeHeap<*>?
    var index: Int
}
