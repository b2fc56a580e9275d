package com.galleza.lovepiggy;

/**
 * Passes every action straight on.
 */
public class DefaultMiddleware<A, S> implements Store.Middleware<A, S> {
    @Override
    public void dispatch(Store<A, S> store, A action, Store.Next<A> next) {
        next.dispatch(action);
    }
}
