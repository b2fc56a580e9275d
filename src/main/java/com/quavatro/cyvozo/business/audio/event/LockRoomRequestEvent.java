/*
 * Immutable event carrying one requested room-lock action: lock, unlock, change or unknown.
 */
package com.quavatro.cyvozo.business.audio.event;

public class LockRoomRequestEvent {
    public final Type type;

    public LockRoomRequestEvent(Type type) {
        this.type = type;
    }

    public enum Type {
        LOCK, UNLOCK, CHANGE, UNKNOWN
    }
}
