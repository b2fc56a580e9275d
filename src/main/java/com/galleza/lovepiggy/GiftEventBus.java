package com.galleza.lovepiggy;

/**
 * The event bus the gift wall posts to and listens on; it is the app's EventDispatcher.
 */
public final class GiftEventBus {

    private GiftEventBus() {
    }

    public static EventDispatcher getDefault() {
        return EventDispatcher.getDefault();
    }
}
