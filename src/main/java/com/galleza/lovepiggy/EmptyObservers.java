/*
 * Supplies one shared ResultObserver that ignores values and completion but rethrows errors. It is
 * reused for every type parameter.
 */
package com.galleza.lovepiggy;

import rx.exceptions.OnErrorNotImplementedException;

public final class EmptyObservers {

    private static final ResultObserver<Object> EMPTY_OBSERVER = new ResultObserver<Object>() {
        @Override public final void onCompleted() {
            // Do nothing
        }

        // Wraps and rethrows the error, so a failure reaching this observer is not silently
        // dropped.
        @Override public final void onError(Throwable e) {
            throw new OnErrorNotImplementedException(e);
        }

        @Override public final void onNext(Object t) {
            // Do nothing
        }
    };

    /**
     * The unchecked cast works for any T because onNext never reads its argument.
     */
    @SuppressWarnings("unchecked")
    public static <T> ResultObserver<T> emptyObserver() {
        return (ResultObserver<T>) EMPTY_OBSERVER;
    }
}
