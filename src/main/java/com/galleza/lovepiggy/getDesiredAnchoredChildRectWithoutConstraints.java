package com.galleza.lovepiggy;

import rx.functions.Func1;

/**
 * Function of one value, used as map / filter / flatMap step of the request observables.
 */
public interface getDesiredAnchoredChildRectWithoutConstraints<T, R> extends Func1<T, R> {
}
