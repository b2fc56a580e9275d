package com.galleza.lovepiggy;

/**
 * Subscribes an observer to the long connection's downlink messages by cmd and message type
 * ("*" for all); {@link ConnMessageRegistry} holds it.
 */
public final class MessageSubscriber {

    private MessageSubscriber() {
    }

    public static void subscribe(String cmd, String msgType, ConnMessageObserver observer) {
        ConnMessageRegistry.observe(cmd, msgType, observer);
    }
}
