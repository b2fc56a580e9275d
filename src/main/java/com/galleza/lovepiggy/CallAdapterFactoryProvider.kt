package com.galleza.lovepiggy

import retrofit2.CallAdapter
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Call adapter of the Retrofit services: calls may return RxJava 2 observables (suspend functions
 * need none).
 */
object CallAdapterFactoryProvider {
    @JvmStatic
    fun create(): CallAdapter.Factory = RxJava2CallAdapterFactory.create()
}
