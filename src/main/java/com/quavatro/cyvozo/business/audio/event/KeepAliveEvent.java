package com.quavatro.cyvozo.business.audio.event;

/**
 * Reply to the mic keep-alive (c.lka): error text and code.
 */
public class KeepAliveEvent {
    /** The server's code when the user holds no seat any more. */
    public static final int ERROR_NOT_ON_SEAT = 601;

    public final String errInfo;
    public final int err;

    public KeepAliveEvent(String errInfo, int err) {
        this.errInfo = errInfo;
        this.err = err;
    }

    public boolean isError601() {
        return err == ERROR_NOT_ON_SEAT;
    }
}
