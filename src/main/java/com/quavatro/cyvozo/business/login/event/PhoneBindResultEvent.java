package com.quavatro.cyvozo.business.login.event;

/**
 * Outcome of binding a phone: status 0 when bound, else the error code with its message.
 */
public class PhoneBindResultEvent {
    public final int status;
    public final String msg;

    public PhoneBindResultEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
