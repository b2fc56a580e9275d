package com.galleza.lovepiggy;

import rx.functions.Func1;

/** A step of a {@link Chain}: turns one value into another (map, flatMap, filter steps). */
public interface Func<T, R> extends Func1<T, R> {
}
