package com.galleza.lovepiggy;

/**
 * The app's event bus under another name (EventCenter).
 */
public final class EventBusProvider {

    private EventBusProvider() {
    }

    public static EventCenter getDefault() {
        return EventCenter.getDefault();
    }

    public static EventCenter get() {
        return EventCenter.getDefault();
    }
}
