package com.galleza.lovepiggy;

import rx.functions.Func1;

/**
 * Maps a parsed API answer to the value the subscriber wants (used with Observable.map), e.g. a
 * parser to the model it holds.
 */
public interface ResponseMapper<T, R> extends Func1<T, R> {
}
