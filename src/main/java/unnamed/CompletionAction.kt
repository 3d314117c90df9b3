/*
 * RxJava Action that completes the given emitter each time it runs.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Action

class CompletionAction(private val emitter: ObservableEmitter<*>) : Action {

    override fun run() {
        emitter.onComplete()
    }
}
