package com.galleza.lovepiggy;

/**
 * The answer to the current user's mic apply: err 0 is accepted, otherwise msg says why not.
 */
public class LinkMicApplyEvent {
    public final int err;
    public final String msg;

    public LinkMicApplyEvent(int err, String msg) {
        this.err = err;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return err == 0;
    }
}
