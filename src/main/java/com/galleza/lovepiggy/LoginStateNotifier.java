/*
 * One eagerly created instance whose notifyLogin sets LoginStateManager's completion flag;
 * LoginStateManager.isLoggedIn also needs LoginManager's stored login.
 */
package com.galleza.lovepiggy;

/**
 * Marks the login as gone through (LoginStateManager).
 */
public final class LoginStateNotifier {

    private static final LoginStateNotifier INSTANCE = new LoginStateNotifier();

    private LoginStateNotifier() {
    }

    public static LoginStateNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyLogin() {
        LoginStateManager.getInstance().markLoggedIn();
    }
}
