package com.galleza.lovepiggy

/**
 * A function of one argument: Kotlin's Function1 under the name the task code uses.
 */
interface UnaryFunction<in P1, out R> : Function1<P1, R>
