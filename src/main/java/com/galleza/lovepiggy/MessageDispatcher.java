package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.ralmevia.chatdata.entity.IChatMessage;

/**
 * The int-keyed message bus under the name the room, profile and playlist screens use. It is the
 * same bus as {@link MessageCenter}: a message sent through either reaches the handlers
 * registered through either.
 */
public class MessageDispatcher {

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public static MessageDispatcher instance() {
        return INSTANCE;
    }

    public boolean register(int code, MessageHandler handler) {
        return MessageCenter.getInstance().register(code, handler);
    }

    public void unregister(int code, MessageHandler handler) {
        MessageCenter.getInstance().unregister(code, handler);
    }

    public boolean addHandler(int code, MessageHandler handler) {
        return register(code, handler);
    }

    public void removeHandler(int code, MessageHandler handler) {
        unregister(code, handler);
    }

    public boolean registerListener(int code, MessageHandler handler) {
        return register(code, handler);
    }

    public void unregisterListener(int code, MessageHandler handler) {
        unregister(code, handler);
    }

    public void sendMessage(int code, int arg1, int arg2, Object payload) {
        MessageCenter.getInstance().sendMessage(code, arg1, arg2, payload);
    }

    public void send(int code, int arg1, int arg2, Object payload) {
        sendMessage(code, arg1, arg2, payload);
    }

    /** Told of the state of a chat message being sent (the codes of ChatManager.SendCallback). */
    public interface SendListener {
        void onResult(IChatMessage message, int code);
    }

    /** Told of a chat message. */
    public interface Listener {
        void onMessage(IChatMessage message);
    }

    /** A chat page closed: the chat contact list shows the manager's contacts again. */
    public void refresh() {
        IMChatStatisticsManager.getInstance().pushViewData();
    }
}
