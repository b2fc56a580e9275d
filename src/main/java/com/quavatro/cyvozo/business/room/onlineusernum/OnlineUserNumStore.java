/*
 * Keeps one process-wide store for the online user number, reached through getStore. Each
 * dispatched Update action carries the new count as its payload, and the reducer takes that
 * payload as the whole new state. Actions pass through the leading, one-second interval and
 * trailing middlewares given to the store.
 */
package com.quavatro.cyvozo.business.room.onlineusernum;

import com.galleza.lovepiggy.StoreAction;
import com.galleza.lovepiggy.IntervalMiddleware;
import com.galleza.lovepiggy.LeadingMiddleware;
import com.galleza.lovepiggy.OnlineUserNum;
import com.galleza.lovepiggy.Store;
import com.galleza.lovepiggy.TrailingMiddleware;

import java.util.concurrent.TimeUnit;

public class OnlineUserNumStore {

    private static final Store.Reducer<StoreAction<OnlineUserNumAction, OnlineUserNum>, OnlineUserNum> REDUCER = new Store.Reducer<StoreAction<OnlineUserNumAction, OnlineUserNum>, OnlineUserNum>() {

        // The previous state is ignored, so a null payload makes the state null.
        @Override
        public OnlineUserNum reduce(StoreAction<OnlineUserNumAction, OnlineUserNum> action, OnlineUserNum state) {
            // The action's payload replaces the current state
            return action.payload;
        }
    };
    /**
     * The initial state is null until the first action arrives; the middlewares are passed in this
     * order, the interval one set to one second.
     */
    private static final Store<StoreAction<OnlineUserNumAction, OnlineUserNum>, OnlineUserNum> STORE = new Store<>(REDUCER, null, new Store.Middleware[]{new LeadingMiddleware(), new IntervalMiddleware(1, TimeUnit.SECONDS), new TrailingMiddleware()});

    public static Store<StoreAction<OnlineUserNumAction, OnlineUserNum>, OnlineUserNum> getStore() {
        return STORE;
    }

    public enum OnlineUserNumAction {
        Update;
    }
}
