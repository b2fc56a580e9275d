package com.galleza.lovepiggy;

/**
 * A one-argument function for RxJava operators; it is an RxJava Func1, as Mapper is.
 */
public interface RxFunction<T, R> extends rx.functions.Func1<T, R> {
}
