/*
 * Extension helpers that subscribe to a source Observable and relay its events into another
 * ObservableEmitter, optionally adding a side effect, a filter or a completion action. Each
 * returns the inner subscription's Disposable so the caller can cancel it.
 */
package com.telnevio.aihomelib.utils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable

fun <T> Observable<T>.subscribeEmitter(emitter: ObservableEmitter<T>): Disposable {
    return this.subscribe({
        emitter.onNext(it)
    }, {
        emitter.onError(it)
    }, {
        emitter.onComplete()
    })
}

fun <T> Observable<T>.subscribeWithNext(emitter: ObservableEmitter<T>, extraNext: (T) -> Unit): Disposable {
    return this.subscribe({
        extraNext(it)
        emitter.onNext(it)
    }, {
        emitter.onError(it)
    }, {
        emitter.onComplete()
    })
}

fun <T> Observable<T>.subscribeWithDiff(emitter: ObservableEmitter<T>, isDiff: (T) -> Boolean, onSuccess: (T) -> Unit): Disposable {
    return this.subscribe({
        // Items failing isDiff are dropped silently. Passing items run onSuccess before they are
        // emitted.
        if (isDiff(it)) {
            onSuccess(it)
            emitter.onNext(it)
        }
    }, {
        // Errors are forwarded only after blocking the delivering thread for 500 ms.
        Thread.sleep(500)
        emitter.onError(it)
    }, {
        emitter.onComplete()
    })
}

fun <T> Observable<T>.subscribeWithComplete(emitter: ObservableEmitter<T>, afterEvent: () -> Unit): Disposable {
    return this.subscribe({
        emitter.onNext(it)
    }, {
        emitter.onError(it)
    }, {
        // afterEvent runs only on completion and before onComplete, never on error.
        afterEvent()
        emitter.onComplete()
    })
}

fun <T> Observable<T>.subscribeNone(): Disposable {
    // Every handler is empty, onError included, so source errors are swallowed instead of being
    // reported by RxJava as unhandled.
    return this.subscribe({

    }, {

    }, {

    })
}
