package com.galleza.lovepiggy;

/**
 * The login state changed; expired is true when the session ran out and the user must log in
 * again.
 */
public class LoginStateEvent {
    public final boolean expired;

    public LoginStateEvent(boolean expired) {
        this.expired = expired;
    }
}
