package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Logs each action and the state it leads to.
 */
public class LogMiddleware<A, S> implements Store.Middleware<A, S> {
    @Override
    public void dispatch(Store<A, S> store, A action, Store.Next<A> next) {
        S before = store.getState();
        next.dispatch(action);
        IKLog.d("Store", "%s: %s -> %s", action, before, store.getState());
    }
}
