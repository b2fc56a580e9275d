package com.galleza.lovepiggy;

/**
 * The app's event bus under the name some screens use; hands on to {@link EventBusProvider}.
 */
public final class EventBusHolder {

    private EventBusHolder() {
    }

    public static EventCenter getDefault() {
        return EventBusProvider.getDefault();
    }

    public static EventCenter ins() {
        return EventBusProvider.getDefault();
    }
}
