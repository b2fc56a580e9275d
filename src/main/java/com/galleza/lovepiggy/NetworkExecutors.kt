package com.galleza.lovepiggy

import java.util.concurrent.ExecutorService

/**
 * Another name for [HttpExecutors]: the same shared pool.
 */
object NetworkExecutors {
    @JvmField
    val executor: ValueSupplier<ExecutorService> = HttpExecutors.executorSupplier
}
