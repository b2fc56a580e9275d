package com.galleza.lovepiggy;

/**
 * A room message of the given type from user uid (e.g. type 12, a user's entry effect).
 */
public class MessageTypeEvent {
    public final int type;
    public final int uid;

    public MessageTypeEvent(int type, int uid) {
        this.type = type;
        this.uid = uid;
    }
}
