package com.galleza.lovepiggy

import com.quavatro.android.network.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Meant for onErrorResumeNext: it replaces any upstream error with ApiException.convert(e), so
 * subscribers only see that error.
 */
object ErrorMapper : Function<Throwable, ObservableSource<Nothing>> {
    override fun apply(o: Throwable): ObservableSource<Nothing> = mapError(o)

    fun mapError(e: Throwable): ObservableSource<Nothing> {
        return Observable.error<Nothing>(ApiException.convert(e))
    }
}
