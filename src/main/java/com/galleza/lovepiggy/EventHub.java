package com.galleza.lovepiggy;

/**
 * The app's event bus under the name the room message dispatcher and the account pages use; see
 * {@link EventCenter}. Sticky events stay for subscribers that register later.
 */
public class EventHub extends EventCenter {

    private static final EventHub DEFAULT = new EventHub();

    public static EventHub getDefault() {
        return DEFAULT;
    }

    protected EventHub() {
    }

    public void postSticky(Object event) {
        de.greenrobot.event.EventBus.getDefault().postSticky(event);
    }
}
