package com.galleza.lovepiggy;

/**
 * The app's event bus under another name (EventCenter, whose subscribers use onEventMainThread).
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static EventCenter getInstance() {
        return EventCenter.getDefault();
    }

    public static EventCenter getDefault() {
        return EventCenter.getDefault();
    }
}
