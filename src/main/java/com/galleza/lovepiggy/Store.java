package com.galleza.lovepiggy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A state holder in the reducer style: dispatch(action) runs the action through the middlewares
 * in order, then the reducer turns (action, state) into the new state and every listener is told.
 * A middleware may hold, repeat, delay or drop an action by how it calls next.
 */
public class Store<A, S> {

    /** Marks the types that read and write a part of a store's state (see Holder). */
    public interface Base {
    }

    /** Turns an action and the current state into the new state (override one of the two names). */
    public interface Reducer<A, S> {
        default S reduce(A action, S state) {
            return resolve(action, state);
        }

        default S resolve(A action, S state) {
            throw new UnsupportedOperationException("reducer implements neither reduce nor resolve");
        }
    }

    /** The rest of the chain after a middleware. */
    public interface Next<A> {
        void dispatch(A action);
    }

    /** One stage of dispatch: passes the action on with next.dispatch, or not. */
    public interface Middleware<A, S> {
        void dispatch(Store<A, S> store, A action, Next<A> next);
    }

    private final Reducer<A, S> reducer;
    private final Middleware<A, S>[] middlewares;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private volatile S state;

    @SafeVarargs
    public Store(Reducer<A, S> reducer, S initialState, Middleware<A, S>... middlewares) {
        this.reducer = reducer;
        this.state = initialState;
        this.middlewares = middlewares != null ? middlewares : newArray();
    }

    @SuppressWarnings("unchecked")
    private static <A, S> Middleware<A, S>[] newArray() {
        return (Middleware<A, S>[]) new Middleware[0];
    }

    public S getState() {
        return state;
    }

    public void dispatch(A action) {
        chain(0).dispatch(action);
    }

    private Next<A> chain(final int index) {
        if (index >= middlewares.length) {
            return this::reduce;
        }
        return action -> middlewares[index].dispatch(Store.this, action, chain(index + 1));
    }

    private void reduce(A action) {
        synchronized (this) {
            state = reducer.reduce(action, state);
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** Calls listener after every state change; run the returned Runnable to stop. */
    public Runnable subscribe(final Runnable listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    /** Whether a middleware of the given class takes part in this store's dispatch. */
    public boolean hasMiddleware(Class<?> type) {
        for (Middleware<A, S> middleware : middlewares) {
            if (type.isInstance(middleware)) {
                return true;
            }
        }
        return false;
    }
}
