package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * A message to add to the room's public chat.
 */
public class PublicChatMessageEvent {
    public final PublicMessage message;

    public PublicChatMessageEvent(PublicMessage message) {
        this.message = message;
    }
}
