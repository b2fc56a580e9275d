package com.galleza.lovepiggy;

/**
 * The app's one-argument function for rx chains (map, filter, flatMap); it is an rx Func1.
 */
public interface Func1<T, R> extends rx.functions.Func1<T, R> {
}
