/*
 * Consumer that forwards an error to the wrapped emitter after blocking the calling thread for 500
 * ms.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class ErrorEmitter<T> (private val emitter:ObservableEmitter<T>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Thread.sleep(500)
        emitter.onError(e)
    }

}
