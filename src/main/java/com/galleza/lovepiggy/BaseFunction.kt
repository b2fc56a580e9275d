package com.galleza.lovepiggy

/**
 * Any function value with result R: Kotlin's Function under the name the task code uses.
 */
interface BaseFunction<out R> : Function<R>
