package com.galleza.lovepiggy;

/**
 * Posted when the main page opens right after a login, so pages showing user data reload it.
 */
public class LoginRefreshEvent {
    public final int type;

    public LoginRefreshEvent(int type) {
        this.type = type;
    }
}
