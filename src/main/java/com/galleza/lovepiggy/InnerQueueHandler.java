/*
 * Callback contract through which InnerQueuedObserver instances report values, errors and
 * completion, plus a drain request.
 */
package com.galleza.lovepiggy;

import io.reactivex.internal.observers.InnerQueuedObserver;

public interface InnerQueueHandler<T> {
    void innerNext(InnerQueuedObserver<T> inner, T value);

    void innerError(InnerQueuedObserver<T> inner, Throwable e);

    void innerComplete(InnerQueuedObserver<T> inner);

    void drain();
}
