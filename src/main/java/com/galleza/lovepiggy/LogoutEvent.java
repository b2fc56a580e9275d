package com.galleza.lovepiggy;

/**
 * The user logged out; byUser tells whether the user asked for it.
 */
public class LogoutEvent {
    public final boolean byUser;

    public LogoutEvent(boolean byUser) {
        this.byUser = byUser;
    }
}
