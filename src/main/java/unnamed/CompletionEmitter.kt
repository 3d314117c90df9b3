/*
 * Action that completes the wrapped ObservableEmitter when run.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Action

class CompletionEmitter<T> (private val emitter:ObservableEmitter<T>): Action {

    override fun run() {
        emitter.onComplete()
    }

}
