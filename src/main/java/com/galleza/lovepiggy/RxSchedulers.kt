package com.galleza.lovepiggy

import rx.Observable
import rx.Scheduler

/**
 * The schedulers the app runs Rx work on: the main thread, a worker pool for blocking work and one
 * for computation, and a transformer that works on the worker pool and answers on the main thread.
 */
object RxSchedulers {

    @JvmStatic
    fun mainThread(): Scheduler = Schedulers.mainThread()

    @JvmStatic
    fun worker(): Scheduler = Schedulers.io()

    @JvmStatic
    fun background(): Scheduler = Schedulers.computation()

    @JvmStatic
    fun <T> applySchedulers(): Observable.Transformer<T, T> =
        Observable.Transformer { source -> source.subscribeOn(worker()).observeOn(mainThread()) }
}
