/*
 * Holds one process-wide Store for an integer gold count, built in the static initializer with a
 * starting value of 0 and handed out by getStore. The store is set up with thunk, retry and log
 * middleware. Its reducer ignores the previous state and takes each action's payload as the new
 * state, so dispatching Update with a payload of 120 makes the state 120.
 */
package com.quavatro.cyvozo.business.room.goldcount;

import com.galleza.lovepiggy.StoreAction;
import com.galleza.lovepiggy.LogMiddleware;
import com.galleza.lovepiggy.RetryMiddleware;
import com.galleza.lovepiggy.Store;
import com.galleza.lovepiggy.ThunkMiddleware;

public class LiveGoldCountStore {

    private static final Store.Reducer<StoreAction<LiveGoldCountAction, Integer>, Integer> REDUCER = new Store.Reducer<StoreAction<LiveGoldCountAction, Integer>, Integer>() {
        @Override
        public Integer reduce(StoreAction<LiveGoldCountAction, Integer> action, Integer state) {
            // Last write wins: the old state is never combined with the payload, so two updates of
            // 5 and 7 leave 7, not 12.
            return action.payload;
        }
    };

    private static final Store<StoreAction<LiveGoldCountAction, Integer>, Integer> store;

    static {
        int initialState = 0;
        store = new Store<>(REDUCER, initialState,
                new ThunkMiddleware<StoreAction<LiveGoldCountAction, Integer>, Integer>(),
                new RetryMiddleware<StoreAction<LiveGoldCountAction, Integer>, Integer>(2),
                new LogMiddleware<StoreAction<LiveGoldCountAction, Integer>, Integer>());
    }

    public static Store<StoreAction<LiveGoldCountAction, Integer>, Integer> getStore() {
        return store;
    }

    public enum LiveGoldCountAction {
        Update,
    }
}
