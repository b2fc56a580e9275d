package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the confession balance changes; message carries the new balance
 * as a numeric string.
 */
public class ConfessEvent {

    public String message;

    public ConfessEvent(String message) {
        this.message = message;
    }
}
