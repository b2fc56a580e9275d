package com.quavatro.cyvozo.business.room.onlineusernum;

import com.galleza.lovepiggy.Action;
import com.galleza.lovepiggy.IntervalMiddleware;
import com.galleza.lovepiggy.LeadingMiddleware;
import com.galleza.lovepiggy.OnlineUserNumState;
import com.galleza.lovepiggy.Store;
import com.galleza.lovepiggy.TrailingMiddleware;

import java.util.concurrent.TimeUnit;

public class OnlineUserNumStore {

    private static final Store.Reducer<Action<OnlineUserNumAction, OnlineUserNumState>, OnlineUserNumState> REDUCER = new Store.Reducer<Action<OnlineUserNumAction, OnlineUserNumState>, OnlineUserNumState>() {

        @Override
        public OnlineUserNumState reduce(Action<OnlineUserNumAction, OnlineUserNumState> action, OnlineUserNumState state) {
            // The action's payload replaces the current state
            return action.payload;
        }
    };
    /**
     * The initial state is null, so subscribers must handle null before the first Update. The
     * middlewares are listed as leading, a one-second interval, then trailing; reordering them
     * changes how updates pass through.
     */
    private static final Store<Action<OnlineUserNumAction, OnlineUserNumState>, OnlineUserNumState> STORE = new Store<>(REDUCER, null, new Store.Middleware[]{new LeadingMiddleware(), new IntervalMiddleware(1, TimeUnit.SECONDS), new TrailingMiddleware()});

    public static Store<Action<OnlineUserNumAction, OnlineUserNumState>, OnlineUserNumState> getStore() {
        return STORE;
    }

    public enum OnlineUserNumAction {
        Update;
    }
}
