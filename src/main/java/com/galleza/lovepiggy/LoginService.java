package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;

/**
 * Login entry points offered to the rest of the app (looked up through the service registry).
 */
public interface LoginService {

    /**
     * Opens the login page; from names the page or reason that asked for it (e.g. "launcher",
     * "SESSION_EXPIRE").
     */
    void openLogin(Context context, String from);

    void startLogin(Context context);

    void startLogin(Context context, String from);

    void openLoginPage(Context context);

    /**
     * Keeps the user who is logging out (portrait, nick, token) for the next login page.
     */
    void logout(LoginUserInfoBean bean);

    /**
     * After a logout: back to the login page.
     */
    void onLogout(Context context, String reason);

    /**
     * A login went through outside the login page (e.g. new-device verification).
     */
    void onLoginSucceeded();

    /**
     * A first login: load the user and go on with the first-login steps.
     */
    void startFirstLoginFlow(Context context, LoginResultModel data);
}
