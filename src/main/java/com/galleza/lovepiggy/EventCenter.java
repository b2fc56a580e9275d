package com.galleza.lovepiggy;

/**
 * The app's event bus. Object events go to the process-wide EventBus 2 bus, which calls the
 * subscribers' onEvent / onEventMainThread / onEventBackgroundThread / onEventAsync methods.
 * Numbered messages (what, arg1, arg2, payload) go to the message center
 * MainLooperMessageBus, whose observers are called on the main thread.
 *
 * EventDispatcher, AppEventBus and EventBus are the same bus under other names; all of them share
 * this state.
 */
public class EventCenter {

    private static final EventCenter DEFAULT = new EventCenter();

    public static EventCenter getDefault() {
        return DEFAULT;
    }

    public static EventCenter getInstance() {
        return DEFAULT;
    }

    public static EventCenter get() {
        return DEFAULT;
    }

    protected EventCenter() {
    }

    private static de.greenrobot.event.EventBus bus() {
        return de.greenrobot.event.EventBus.getDefault();
    }

    private static MainLooperMessageBus messages() {
        return MainLooperMessageBus.getInstance();
    }

    public void register(Object subscriber) {
        bus().register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus().isRegistered(subscriber);
    }

    public void post(Object event) {
        bus().post(event);
    }

    /**
     * Calls observer on the main thread for each message numbered what; a second add of the same
     * observer is ignored.
     */
    public void addObserver(int what, EventMessageObserver observer) {
        messages().register(what, observer);
    }

    public void removeObserver(int what, EventMessageObserver observer) {
        messages().unregister(what, observer);
    }

    /**
     * Asynchronous: observers run later, never before this returns.
     */
    public void dispatch(int what, int arg1, int arg2, Object payload) {
        messages().post(what, arg1, arg2, payload);
    }

    public void sendEvent(int what, int arg1, int arg2, Object payload) {
        dispatch(what, arg1, arg2, payload);
    }

    public void send(int what, int arg1, int arg2, Object payload) {
        dispatch(what, arg1, arg2, payload);
    }
}
