package com.galleza.lovepiggy

import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The thread pool the app's OkHttp dispatchers run calls on; made on first use and shared.
 */
object HttpExecutors {

    private val pool: ExecutorService by lazy {
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60, TimeUnit.SECONDS, SynchronousQueue()) { r ->
            Thread(r, "http-dispatcher").apply { isDaemon = false }
        }
    }

    @JvmField
    val executorSupplier: ValueSupplier<ExecutorService> = object : ValueSupplier<ExecutorService> {
        override fun get(): ExecutorService = pool
    }
}
