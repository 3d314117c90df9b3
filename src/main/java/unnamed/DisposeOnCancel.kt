/*
 * A cancel handler that disposes the wrapped handle when invoked, whatever the cause.
 */
package unnamed

import kotlinx.coroutines.CancelHandler

private class DisposeOnCancel(private val handle: DisposableHandle) : CancelHandler() {
    override fun invoke(cause: Throwable?) = handle.dispose()
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
