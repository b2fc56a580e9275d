package com.galleza.lovepiggy;

/**
 * Posted when the current user's public chat right in the room changes (forbidden or allowed).
 */
public class ChatStateEvent {
    public final boolean canChat;

    public ChatStateEvent(boolean canChat) {
        this.canChat = canChat;
    }
}
