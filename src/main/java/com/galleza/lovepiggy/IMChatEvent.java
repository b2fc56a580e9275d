package com.galleza.lovepiggy;

/**
 * A private chat event on the event bus; type 5: a new private message arrived.
 */
public class IMChatEvent {
    public final int type;

    public IMChatEvent(int type) {
        this.type = type;
    }
}
