package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

/**
 * The current account as the rest of the app reads it: uid, user, login state, visitor state.
 * LoginManager holds the state; this hands on to it.
 */
public final class CurrentAccount {

    private static final CurrentAccount INSTANCE = new CurrentAccount();

    private CurrentAccount() {
    }

    public static CurrentAccount getInstance() {
        return INSTANCE;
    }

    private static LoginManager login() {
        return LoginManager.getInstance();
    }

    /**
     * The uid of the logged-in user, 0 when logged out.
     */
    public int getUid() {
        return login().getUid();
    }

    /**
     * The logged-in user, null when logged out or not loaded yet.
     */
    @Nullable
    public UserModel getUser() {
        return login().getUser();
    }

    /**
     * Whether a user is logged in.
     */
    public boolean isLoggedIn() {
        return login().isLoggedIn();
    }

    /**
     * Whether the session is a visitor's (or there is none).
     */
    public boolean isVisitor() {
        return login().isVisitor();
    }

    /**
     * Stores the user model of the logged-in user.
     */
    public boolean updateUser(@Nullable UserModel user) {
        return login().updateUser(user);
    }

    /**
     * The login result, null when logged out.
     */
    @Nullable
    public LoginResultModel getLoginResult() {
        return login().getLoginResult();
    }

    /**
     * Logs out.
     */
    public void logout() {
        login().logout();
    }

    /**
     * True when logged in; otherwise tells the user and opens login.
     */
    public boolean checkLogin(Context context) {
        return login().checkLogin(context);
    }
}
