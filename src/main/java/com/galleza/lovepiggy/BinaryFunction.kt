package com.galleza.lovepiggy

/**
 * A function of two arguments: Kotlin's Function2 under the name the task code uses.
 */
interface BinaryFunction<in P1, in P2, out R> : Function2<P1, P2, R>
