/*
 * Error consumer that blocks the calling thread 500 ms, then forwards the error to the emitter.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class ErrorRetryConsumer(private val emitter: ObservableEmitter<*>) : Consumer<Throwable> {

    override fun  accept(e: Throwable) {
        Thread.sleep(500)
        emitter.onError(e)
    }
}
