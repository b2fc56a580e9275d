package com.galleza.lovepiggy;

/**
 * Marks a throttled store ({@link IntervalMiddleware}) to let the first action of a burst through
 * at once; as a stage it passes every action on.
 */
public class LeadingMiddleware<A, S> implements Store.Middleware<A, S> {
    @Override
    public void dispatch(Store<A, S> store, A action, Store.Next<A> next) {
        next.dispatch(action);
    }
}
