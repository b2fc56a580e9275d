package com.galleza.lovepiggy;

/**
 * Receives the int-keyed messages of {@link MessageCenter} / {@link MessageDispatcher}: the message
 * code, two int arguments and an optional payload.
 */
public interface MessageHandler extends EventMessageObserver {
}
