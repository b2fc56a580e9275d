package com.galleza.lovepiggy;

/**
 * The app's event bus under another name; EventCenter holds the logic and the state.
 */
public class EventBus extends EventCenter {

    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    public static EventBus get() {
        return DEFAULT;
    }

    protected EventBus() {
    }
}
