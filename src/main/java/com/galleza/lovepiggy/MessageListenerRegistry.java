/*
 * A singleton that forwards each call to the static ConnMessageRegistry and keeps no observers
 * itself, so it needs no setup before use.
 */
package com.galleza.lovepiggy;

/**
 * Message observers of the senders (acks); {@link ConnMessageRegistry} holds them.
 */
public final class MessageListenerRegistry {

    private static final MessageListenerRegistry INSTANCE = new MessageListenerRegistry();

    private MessageListenerRegistry() {
    }

    public static MessageListenerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Observers added here share one ConnMessageRegistry with MsgManager and MessageSubscriber
     * registrations.
     */
    public void register(String cmd, String msgType, ConnMessageObserver observer) {
        ConnMessageRegistry.observe(cmd, msgType, observer);
    }

    public void unregister(ConnMessageObserver observer) {
        ConnMessageRegistry.removeObserver(observer);
    }
}
