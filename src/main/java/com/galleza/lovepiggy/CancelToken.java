/*
 * Abstract cancellation token with a shared EMPTY instance and a volatile cancelled flag that
 * starts false.
 */
package com.galleza.lovepiggy;

public abstract class CancelToken {
    public static CancelToken fromRunnable(final Runnable runnable) {
        return new CancelToken() {
        };
    }
    static final CancelToken EMPTY = new CancelToken() {
    };

    private volatile boolean cancelled = false;


}
