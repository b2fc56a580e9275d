package com.galleza.lovepiggy;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus (the same bus as EventBusWrapper): the default EventBus instance under the names callers use.
 */
public final class EventBusManager {

    private EventBusManager() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
