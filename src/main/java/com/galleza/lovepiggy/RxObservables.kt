package com.galleza.lovepiggy

import rx.Observable
import rx.Subscriber

/**
 * Builds RxJava observables from plain Kotlin functions.
 */
object RxObservables {

    /**
     * Calls [supplier] on each subscription and emits its value; a throw becomes onError.
     */
    @JvmStatic
    fun <T> defer(supplier: () -> T): Observable<T> = Observable.defer { Observable.just(supplier()) }

    /**
     * Hands each subscriber to [onSubscribe], which emits through it.
     */
    @JvmStatic
    fun <T> create(onSubscribe: (RxSubscriber<in T>) -> Unit): Observable<T> =
        Observable.unsafeCreate { actual -> onSubscribe(Forwarding(actual)) }

    private class Forwarding<T>(private val actual: Subscriber<in T>) : RxSubscriber<T>(actual) {
        override fun onNext(t: T) = actual.onNext(t)
        override fun onError(e: Throwable) = actual.onError(e)
        override fun onCompleted() = actual.onCompleted()
    }
}
