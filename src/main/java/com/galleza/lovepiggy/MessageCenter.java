package com.galleza.lovepiggy;

import org.json.JSONObject;

/**
 * The app-wide int-keyed message bus (login state 50102/50103, share results 50000-50003, user
 * info changes ...). Handlers are registered per message code and called on the main thread;
 * messages are always delivered later, never inside the posting call. The bus itself is
 * {@link MainLooperMessageBus}; every method here hands on to it.
 */
public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    private static MainLooperMessageBus bus() {
        return MainLooperMessageBus.getInstance();
    }

    /**
     * Registers handler for code; returns false when it is already registered for that code.
     */
    public boolean register(int code, MessageHandler handler) {
        return bus().register(code, handler);
    }

    public void unregister(int code, MessageHandler handler) {
        bus().unregister(code, handler);
    }

    public boolean registerHandler(int code, MessageHandler handler) {
        return register(code, handler);
    }

    public void unregisterHandler(int code, MessageHandler handler) {
        unregister(code, handler);
    }

    public boolean addListener(int code, MessageHandler handler) {
        return register(code, handler);
    }

    public void removeListener(int code, MessageHandler handler) {
        unregister(code, handler);
    }

    /**
     * Posts a message to the handlers of code.
     */
    public void sendMessage(int code, int arg1, int arg2, Object payload) {
        bus().post(code, arg1, arg2, payload);
    }

    public void send(int code, int arg1, int arg2, Object payload) {
        sendMessage(code, arg1, arg2, payload);
    }

    public void post(int code, int arg1, int arg2, Object payload) {
        sendMessage(code, arg1, arg2, payload);
    }

    public void dispatch(int code, int arg1, int arg2, Object payload) {
        sendMessage(code, arg1, arg2, payload);
    }

    /**
     * A named message with a JSON body, as handed to a {@link MessageObserver}.
     */
    public static class Message {
        public final String event;
        public final JSONObject data;

        public Message(String event, JSONObject data) {
            this.event = event;
            this.data = data;
        }
    }
}
