package com.galleza.lovepiggy

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Interceptors other modules add to the app's client after it is set up: create gives one
 * interceptor that runs those added, in the order added, when each call is made.
 */
object ExtraInterceptors {

    private val interceptors = CopyOnWriteArrayList<Interceptor>()

    @JvmStatic
    fun add(interceptor: Interceptor) {
        interceptors.addIfAbsent(interceptor)
    }

    @JvmStatic
    fun remove(interceptor: Interceptor) {
        interceptors.remove(interceptor)
    }

    @JvmStatic
    fun create(): Interceptor = Interceptor { chain -> proceed(interceptors.toList(), 0, chain, chain.request()) }

    private fun proceed(list: List<Interceptor>, index: Int, chain: Interceptor.Chain, request: Request): Response {
        if (index >= list.size) {
            return chain.proceed(request)
        }
        val next = object : Interceptor.Chain by chain {
            override fun request(): Request = request
            override fun proceed(request: Request): Response = proceed(list, index + 1, chain, request)
        }
        return list[index].intercept(next)
    }
}
