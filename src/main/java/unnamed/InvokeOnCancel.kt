/*
 * Cancel handler that passes each cause straight to the wrapped lambda on every call, with no
 * once-only guard.
 */
package unnamed

import kotlinx.coroutines.CancelHandler

internal class InvokeOnCancel(
    @JvmField val handler: (cause: Throwable?) -> Unit
) : CancelHandler() {
    public override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }
    override fun toString() = "InvokeOnCancel[${handler.classSimpleName}@${hexAddress}]"
}
