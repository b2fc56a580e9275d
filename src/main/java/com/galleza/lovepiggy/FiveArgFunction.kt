package com.galleza.lovepiggy

// A function that takes five arguments.
interface FiveArgFunction<in P1, in P2, in P3, in P4, in P5, out R> : FunctionMarker<R> {
    /**
     * Marked operator, so an instance can be called directly as f(a, b, c, d, e).
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R
}
