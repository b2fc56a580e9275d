package com.galleza.lovepiggy;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/**
 * A one-argument action (an rx Action1) under the name the push entry uses; it is a
 * {@link Action1}. Its static members are the error checks of the stream operators.
 */
public interface StreamAction<T> extends Action1<T> {

    /** Rethrows the throwables no stream may swallow (rx Exceptions.throwIfFatal). */
    static void throwIfFatal(Throwable t) {
        Exceptions.throwIfFatal(t);
    }

    /** As throwIfFatal. */
    static void rethrowIfFatal(Throwable t) {
        throwIfFatal(t);
    }
}
