/*
 * Exposes the login state through one singleton whose every method forwards to LoginManager. It
 * holds no state of its own, so getInstance, current and instance return the same object, and the
 * overlapping names are synonyms. uid, getUid, getUserId and getCurrentUserId all read the same
 * uid; getUser, getLoginUser and getCurrentUser read the same model; setUser and updateUser do the
 * same update.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.entity.account.LoginTypeModel;

/**
 * Another name for the login state: every call hands on to {@link LoginManager}.
 */
public final class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public static UserSession current() {
        return INSTANCE;
    }

    public static UserSession instance() {
        return INSTANCE;
    }

    /**
     * LoginManager is looked up on every call rather than kept in a field, so each method reads
     * its current state.
     */
    private static LoginManager login() {
        return LoginManager.getInstance();
    }

    public int getUid() {
        return login().getUid();
    }

    public int uid() {
        return login().getUid();
    }

    public int getUserId() {
        return login().getUid();
    }

    public int getCurrentUserId() {
        return login().getUid();
    }

    @Nullable
    public UserModel getUser() {
        return login().getUser();
    }

    @Nullable
    public UserModel getLoginUser() {
        return login().getUser();
    }

    @Nullable
    public UserModel getCurrentUser() {
        return login().getUser();
    }

    public boolean isLogin() {
        return login().isLoggedIn();
    }

    public boolean isLoggedIn() {
        return login().isLoggedIn();
    }

    /**
     * Validity is judged by LoginManager on the stored login result, not by the logged-in flag
     * that isLogin reads.
     */
    public boolean isSessionValid() {
        return login().isValidLoginResult(login().getLoginResult());
    }

    public boolean checkLogin(Context context) {
        return login().checkLogin(context);
    }

    /**
     * The token is LoginManager's session string.
     */
    public String getToken() {
        return login().getSession();
    }

    @Nullable
    public LoginResultModel getLoginResult() {
        return login().getLoginResult();
    }

    /**
     * The boolean result is whatever LoginManager.updateLoginResult returns.
     */
    public boolean setLoginResult(LoginResultModel loginResult) {
        return login().updateLoginResult(loginResult);
    }

    @Nullable
    public LoginTypeModel getLoginType() {
        return login().getLoginType();
    }

    public void setLoginType(LoginTypeModel loginType) {
        login().setLoginType(loginType);
    }

    public boolean updateUser(@Nullable UserModel model) {
        return login().updateUser(model);
    }

    public boolean setUser(@Nullable UserModel model) {
        return login().updateUser(model);
    }

    public void logout() {
        login().logout();
    }

    public void addListener(LoginListener listener) {
        login().addListener(listener);
    }
}
