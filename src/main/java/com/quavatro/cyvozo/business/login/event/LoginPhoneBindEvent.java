package com.quavatro.cyvozo.business.login.event;

/**
 * Outcome of binding a phone during login: loginStatus is true when the bind went through and the
 * login may go on.
 */
public class LoginPhoneBindEvent {

    public final boolean loginStatus;

    public LoginPhoneBindEvent(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }
}
