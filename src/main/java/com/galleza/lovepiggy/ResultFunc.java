package com.galleza.lovepiggy;

import rx.functions.Func1;

/**
 * Function of one value, used as map / filter step of the request observables.
 */
public interface ResultFunc<T, R> extends Func1<T, R> {
}
