package com.galleza.lovepiggy;

/**
 * The app's event bus under another name; EventCenter holds the logic and the state.
 */
public class EventDispatcher extends EventCenter {

    private static final EventDispatcher DEFAULT = new EventDispatcher();

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public static EventDispatcher getInstance() {
        return DEFAULT;
    }

    public static EventDispatcher get() {
        return DEFAULT;
    }

    protected EventDispatcher() {
    }
}
