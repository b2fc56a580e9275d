package com.galleza.lovepiggy;

/**
 * Marks a throttled store ({@link IntervalMiddleware}) to deliver the newest held action when the
 * interval ends; as a stage it passes every action on.
 */
public class TrailingMiddleware<A, S> implements Store.Middleware<A, S> {
    @Override
    public void dispatch(Store<A, S> store, A action, Store.Next<A> next) {
        next.dispatch(action);
    }
}
