package com.galleza.lovepiggy;

/**
 * Result of a login on the long connection: whether it succeeded, how long it took and, on
 * failure, the cause.
 */
public class LoginEvent {

    public final boolean success;

    public final long cost;

    public final Throwable cause;

    public LoginEvent(boolean success, long cost, Throwable cause) {
        this.success = success;
        this.cost = cost;
        this.cause = cause;
    }

    public boolean isSuccess() {
        return success;
    }
}
