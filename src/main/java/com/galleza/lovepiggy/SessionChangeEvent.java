package com.galleza.lovepiggy;

/**
 * Posted on the event hub when the logged-in session changes; shouldReset tells the listeners to
 * drop what they hold for the previous session.
 */
public class SessionChangeEvent {

    private final boolean reset;

    public SessionChangeEvent(boolean reset) {
        this.reset = reset;
    }

    public boolean shouldReset() {
        return reset;
    }
}
