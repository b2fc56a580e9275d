package com.quavatro.cyvozo.push.model;

/**
 * What a push channel reported: a registration token, an error, a pass-through message, or a
 * notification that was clicked or arrived.
 */
public enum PushReceiverType {
    RECEIVER_TOKEN,
    ERROR,
    PASSTHROUGH,
    NOTIFY_CLICK,
    NOTIFY_ARRIVED
}
