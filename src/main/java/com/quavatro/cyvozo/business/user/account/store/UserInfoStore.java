/*
 * Keeps one process-wide UserModel in a Store whose reducer ignores the previous state and returns
 * each action's payload, so a dispatched Update replaces the cached user outright. The store is
 * built once in the static block, passing the reducer, null and a single DefaultMiddleware, and
 * getStore hands out that one instance.
 */
package com.quavatro.cyvozo.business.user.account.store;

import com.galleza.lovepiggy.StoreAction;
import com.galleza.lovepiggy.DefaultMiddleware;
import com.galleza.lovepiggy.Store;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 用户信息缓存
 */
public class UserInfoStore {
    private final static Store<StoreAction<UserInfoAction, UserModel>, UserModel>
            store;

    public enum UserInfoAction {
        Update
    }

    private final static Store.Reducer<StoreAction<UserInfoAction, UserModel>,
            UserModel>
            reducer = new Store.Reducer<StoreAction<UserInfoAction,
            UserModel>, UserModel>() {
        @Override
        public UserModel resolve(StoreAction<UserInfoAction, UserModel> action, UserModel state) {
            return action.payload;
        }
    };

    static {
        Store.Middleware[] middlewares = {new DefaultMiddleware<>()};
        // Static initializers run in textual order, so the reducer field above is already set
        // here; moving this block above the reducer would pass null.
        store = new Store<>(reducer, null, middlewares);
    }

    public static Store<StoreAction<UserInfoAction, UserModel>, UserModel>
    getStore() {
        return store;
    }
}
