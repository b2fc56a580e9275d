package com.galleza.lovepiggy;

/**
 * A payment came back from the payment SDK: success is what the payment flow was told, message
 * its text. The balance is then read again from the server.
 */
public class PayResultEvent {

    public final boolean success;
    public final String message;

    public PayResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
