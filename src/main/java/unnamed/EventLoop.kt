/*
 * Creates an event loop tied to whichever thread calls it.
 */
package unnamed

import kotlinx.coroutines.EventLoop

internal fun createEventLoop(): EventLoop = ThreadEventLoop(Thread.currentThread())
