package com.galleza.lovepiggy;

import rx.functions.Func1;

/**
 * A function of one value (an Rx Func1).
 */
public interface ValueMapper<T, R> extends Func1<T, R> {
}
