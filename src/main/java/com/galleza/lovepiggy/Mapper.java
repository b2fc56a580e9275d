package com.galleza.lovepiggy;

import rx.functions.Func1;

/**
 * Function of one value, used as map / filter step of the rx observables.
 */
public interface Mapper<T, R> extends Func1<T, R> {
}
