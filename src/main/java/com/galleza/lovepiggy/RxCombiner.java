package com.galleza.lovepiggy;

/**
 * Combines the latest values of two observables; it is an RxJava Func2 whose call hands on to
 * combine.
 */
public interface RxCombiner<T1, T2, R> extends rx.functions.Func2<T1, T2, R> {

    R combine(T1 first, T2 second);

    @Override
    default R call(T1 first, T2 second) {
        return combine(first, second);
    }
}
