package com.galleza.lovepiggy;

/**
 * Whether messages of the app's own connection are taken as pushes: only for a logged-in user
 * (CurrentAccount holds the session).
 */
public class getSupportBackgroundTintList {
    private static final getSupportBackgroundTintList INSTANCE = new getSupportBackgroundTintList();

    private getSupportBackgroundTintList() {
    }

    public static getSupportBackgroundTintList cancelAll() {
        return INSTANCE;
    }

    public boolean asInterface() {
        return CurrentAccount.getInstance().isLoggedIn();
    }
}
