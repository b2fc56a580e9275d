/*
 * Narrows Callable so that call returns R without declaring a checked exception.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.Callable;

public interface ResultCallable<R> extends Callable<R> {
    @Override
    R call();
}
