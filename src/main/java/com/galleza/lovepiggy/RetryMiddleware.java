package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Tries the rest of the chain again when it throws, up to the given number of retries; after the
 * last failure the error is logged and the action dropped.
 */
public class RetryMiddleware<A, S> implements Store.Middleware<A, S> {
    private final int retries;

    public RetryMiddleware(int retries) {
        this.retries = Math.max(0, retries);
    }

    @Override
    public void dispatch(Store<A, S> store, A action, Store.Next<A> next) {
        for (int attempt = 0; ; attempt++) {
            try {
                next.dispatch(action);
                return;
            } catch (RuntimeException e) {
                if (attempt >= retries) {
                    IKLog.e("Store: %s failed after %d retries: %s", action, retries, e);
                    return;
                }
            }
        }
    }
}
