package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

/**
 * The current account as the rest of the app reads it: uid, user, login state, visitor state.
 * LoginManager holds the state; this hands on to it.
 */
public final class getCompoundPaddingLeft {

    private static final getCompoundPaddingLeft INSTANCE = new getCompoundPaddingLeft();

    private getCompoundPaddingLeft() {
    }

    public static getCompoundPaddingLeft cancelAll() {
        return INSTANCE;
    }

    private static LoginManager login() {
        return LoginManager.getInstance();
    }

    /**
     * The uid of the logged-in user, 0 when logged out.
     */
    public int GiftWishUploadImageAdapter() {
        return login().getUid();
    }

    /**
     * The logged-in user, null when logged out or not loaded yet.
     */
    @Nullable
    public UserModel asInterface() {
        return login().getUser();
    }

    /**
     * Whether a user is logged in.
     */
    public boolean INotificationSideChannel$Stub() {
        return login().isLoggedIn();
    }

    /**
     * Whether the session is a visitor's (or there is none).
     */
    public boolean INotificationSideChannel$Default() {
        return login().isVisitor();
    }

    /**
     * Stores the user model of the logged-in user.
     */
    public boolean cancelAll(@Nullable UserModel user) {
        return login().updateUser(user);
    }

    /**
     * The login result, null when logged out.
     */
    @Nullable
    public LoginResultModel cancel() {
        return login().getLoginResult();
    }

    /**
     * Logs out.
     */
    public void onTransact() {
        login().logout();
    }

    /**
     * True when logged in; otherwise tells the user and opens login.
     */
    public boolean INotificationSideChannel(Context context) {
        return login().checkLogin(context);
    }
}
