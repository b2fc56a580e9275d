package com.galleza.lovepiggy;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus. Subscribers declare onEvent/onEventMainThread methods (EventBus 2 style);
 * the work is handed on to the default de.greenrobot EventBus.
 */
public final class set {

    private static final set INSTANCE = new set(EventBus.getDefault());

    private final EventBus bus;

    private set(EventBus bus) {
        this.bus = bus;
    }

    /**
     * The shared bus.
     */
    public static set cancel() {
        return INSTANCE;
    }

    /**
     * Whether the subscriber is registered.
     */
    public boolean cancel(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /**
     * Registers the subscriber.
     */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Object subscriber) {
        bus.register(subscriber);
    }

    /**
     * Registers the subscriber and delivers the sticky events it listens to.
     */
    public void GiftWishUploadImageAdapter(Object subscriber) {
        bus.registerSticky(subscriber);
    }

    /**
     * Unregisters the subscriber.
     */
    public void asBinder(Object subscriber) {
        bus.unregister(subscriber);
    }

    /**
     * Posts the event.
     */
    public void INotificationSideChannel(Object event) {
        bus.post(event);
    }

    /**
     * Posts the event and keeps it as the sticky event of its type.
     */
    public void cancelAll(Object event) {
        bus.postSticky(event);
    }

    /**
     * Removes the sticky event.
     */
    public boolean INotificationSideChannel$Default(Object event) {
        return bus.removeStickyEvent(event);
    }
}
