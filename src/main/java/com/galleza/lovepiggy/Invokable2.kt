package com.galleza.lovepiggy

public interface Invokable2<P1, P2, R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public operator fun invoke(p1: P1, p2: P2): R
}
