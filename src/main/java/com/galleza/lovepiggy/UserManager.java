/*
 * Wraps LoginManager behind one INSTANCE, reachable through getInstance, ins or the public field.
 * Every method except getLastPkMode forwards straight to LoginManager, so the class keeps no state
 * of its own. Many methods are aliases of one call: three uid getters, four user getters, three
 * session getters, four user setters, two login checks and two logouts.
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
public final class UserManager {

    public static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static UserManager ins() {
        return INSTANCE;
    }

    /**
     * Fetched on each call; nothing is cached here.
     */
    private static LoginManager login() {
        return LoginManager.getInstance();
    }

    public int getUid() {
        return login().getUid();
    }

    public int getUserId() {
        return login().getUid();
    }

    public int getCurrentUserId() {
        return login().getUid();
    }

    /** The PK mode this user last picked (1 when none was kept). */
    public int getLastPkMode() {
        // The key is the uid followed by last_pk_mode, e.g. uid 1024 reads "1024last_pk_mode", so
        // each user keeps their own choice.
        return PreferenceStore.getInstance().getInt(getUid() + "last_pk_mode", 1);
    }

    @Nullable
    public UserModel getUser() {
        return login().getUser();
    }

    @Nullable
    public UserModel getUserModel() {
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

    @Nullable
    public String getNickName() {
        UserModel user = login().getUser();
        // Null both when no user is stored and when the stored nick is null.
        return user != null ? user.nick : null;
    }

    public boolean isLogin() {
        return login().isLoggedIn();
    }

    public boolean isLoggedIn() {
        return login().isLoggedIn();
    }

    /**
     * A guest has no valid login, or logged in as a visitor.
     */
    public boolean isGuest() {
        // isVisitor is consulted only when logged in, because || short-circuits.
        return !login().isLoggedIn() || login().isVisitor();
    }

    public boolean isVisitorMode() {
        return login().isVisitor();
    }

    public boolean checkLogin(Context context) {
        return login().checkLogin(context);
    }

    @Nullable
    public LoginResultModel getLoginInfo() {
        return login().getLoginResult();
    }

    public String getSession() {
        return login().getSession();
    }

    public String getSessionId() {
        return login().getSession();
    }

    public String getSid() {
        return login().getSession();
    }

    public boolean updateUser(@Nullable UserModel model) {
        // Returns LoginManager's result for the update; the four setters behave the same.
        return login().updateUser(model);
    }

    public boolean setUser(@Nullable UserModel model) {
        return login().updateUser(model);
    }

    public boolean setUserModel(@Nullable UserModel model) {
        return login().updateUser(model);
    }

    public boolean saveUser(@Nullable UserModel model) {
        return login().updateUser(model);
    }

    public boolean setLoginResult(LoginResultModel loginResult) {
        return login().updateLoginResult(loginResult);
    }

    public void setLoginType(LoginTypeModel loginType) {
        login().setLoginType(loginType);
    }

    /**
     * Logs out: the login result and the stored user are cleared.
     */
    public void resetLogin() {
        login().logout();
    }

    public void clear() {
        login().logout();
    }

    public void addLoginListener(LoginListener listener) {
        login().addListener(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        login().removeListener(listener);
    }
}
