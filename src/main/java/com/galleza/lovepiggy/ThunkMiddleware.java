package com.galleza.lovepiggy;

/**
 * Lets a deferred action through: an action whose payload is a {@link Thunk} is not reduced but
 * run with the store, so it can dispatch real actions later (after a request, say). Other actions
 * pass straight on.
 */
public class ThunkMiddleware<A, S> implements Store.Middleware<A, S> {

    /** Work that dispatches to the store itself. */
    public interface Thunk<A, S> {
        void run(Store<A, S> store);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void dispatch(Store<A, S> store, A action, Store.Next<A> next) {
        Object payload = action instanceof StoreAction ? ((StoreAction<?, ?>) action).payload : null;
        if (payload instanceof Thunk) {
            ((Thunk<A, S>) payload).run(store);
            return;
        }
        if (action instanceof Thunk) {
            ((Thunk<A, S>) action).run(store);
            return;
        }
        next.dispatch(action);
    }
}
