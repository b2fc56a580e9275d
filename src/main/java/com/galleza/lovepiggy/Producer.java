package com.galleza.lovepiggy;

import java.util.concurrent.Callable;

/**
 * Makes one value when called; it is a Callable, so it can be handed to Observable.fromCallable.
 */
public interface Producer<T> extends Callable<T> {

    @Override
    T call();
}
