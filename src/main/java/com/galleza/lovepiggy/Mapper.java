package com.galleza.lovepiggy;

/**
 * A one-argument function from T to R; it is an RxJava Func1, so it can be handed to map, filter
 * and the other operators.
 */
public interface Mapper<T, R> extends rx.functions.Func1<T, R> {
}
