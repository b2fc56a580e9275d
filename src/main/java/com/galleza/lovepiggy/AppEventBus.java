package com.galleza.lovepiggy;

/**
 * The app's event bus under another name; EventCenter holds the logic and the state.
 */
public class AppEventBus extends EventCenter {

    private static final AppEventBus DEFAULT = new AppEventBus();

    public static AppEventBus getDefault() {
        return DEFAULT;
    }

    public static AppEventBus getInstance() {
        return DEFAULT;
    }

    public static AppEventBus get() {
        return DEFAULT;
    }

    protected AppEventBus() {
    }
}
