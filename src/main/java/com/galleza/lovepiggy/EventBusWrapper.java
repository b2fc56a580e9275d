package com.galleza.lovepiggy;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus. Subscribers declare onEvent/onEventMainThread methods (EventBus 2 style);
 * the work is handed on to the default de.greenrobot EventBus.
 */
public final class EventBusWrapper {

    private static final EventBusWrapper INSTANCE = new EventBusWrapper(EventBus.getDefault());

    private final EventBus bus;

    private EventBusWrapper(EventBus bus) {
        this.bus = bus;
    }

    /**
     * The shared bus.
     */
    public static EventBusWrapper getDefault() {
        return INSTANCE;
    }

    /**
     * Whether the subscriber is registered.
     */
    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /**
     * Registers the subscriber.
     */
    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    /**
     * Registers the subscriber and delivers the sticky events it listens to.
     */
    public void registerSticky(Object subscriber) {
        bus.registerSticky(subscriber);
    }

    /**
     * Unregisters the subscriber.
     */
    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    /**
     * Posts the event.
     */
    public void post(Object event) {
        bus.post(event);
    }

    /**
     * Posts the event and keeps it as the sticky event of its type.
     */
    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    /**
     * Removes the sticky event.
     */
    public boolean removeStickyEvent(Object event) {
        return bus.removeStickyEvent(event);
    }
}
