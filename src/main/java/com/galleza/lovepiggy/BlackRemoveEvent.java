package com.galleza.lovepiggy;

/**
 * Tells the blacklist screen that another component has removed the user it asked to remove.
 */
public class BlackRemoveEvent {
    private final boolean success;

    public BlackRemoveEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
