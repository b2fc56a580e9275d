/*
 * Turns a passing permission/service pair into a location request whose results are pushed to the
 * shared subject; the pair's values are unused.
 */
package com.galleza.lovepiggy

import rx.Observable as RxObservable

import kotlin.Pair

internal object LocationRequestMapper : RxFunction<Pair<Boolean, Boolean>, RxObservable<out LocationResult?>> {
    override fun call(pair: Pair<Boolean, Boolean>): RxObservable<out LocationResult?> {
        return RxObservables.create(LocationRequestFunction)
            .doOnNext(LocationSinkConsumer)
    }
}
