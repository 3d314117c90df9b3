package com.telnevio.aihomelib.utils

import io.reactivex.Observable
import unnamed.Disposable
import unnamed.ResultCallback

/**
 * Forwards all three signals unchanged. The returned Disposable cancels the subscription.
 */
fun <T> Observable<T>.lineTo(emitter: ResultCallback<T>): Disposable {
    return this.subscribe({
        emitter.onNext(it)
    }, {
        emitter.onError(it)
    }, {
        emitter.onComplete()
    })
}

fun <T> Observable<T>.lineToNext(emitter: ResultCallback<T>, extraNext: (T) -> Unit): Disposable {
    return this.subscribe({
        extraNext(it)
        emitter.onNext(it)
    }, {
        emitter.onError(it)
    }, {
        emitter.onComplete()
    })
}

/**
 * Items for which diff is false are dropped, and extraNext is not run for them.
 */
fun <T> Observable<T>.lineToNextForDifferent(emitter: ResultCallback<T>, diff: (T) -> Boolean, extraNext: (T) -> Unit): Disposable {
    return this.subscribe({
        if (diff(it)) {
            extraNext(it)
            emitter.onNext(it)
        }
    }, {
        // This blocks the calling thread for 500 ms before the error is forwarded.
        Thread.sleep(500)
        emitter.onError(it)
    }, {
        emitter.onComplete()
    })
}

fun <T> Observable<T>.lineToComplete(emitter: ResultCallback<T>, extraComplete: () -> Unit): Disposable {
    return this.subscribe({
        emitter.onNext(it)
    }, {
        emitter.onError(it)
    }, {
        // extraComplete runs only on completion and before onComplete, never on error.
        extraComplete()
        emitter.onComplete()
    })
}

/**
 * Errors are swallowed, and the error consumer keeps RxJava from raising
 * OnErrorNotImplementedException.
 */
fun <T> Observable<T>.subscribeNone(): Disposable {
    return this.subscribe({

    }, {

    }, {

    })
}
