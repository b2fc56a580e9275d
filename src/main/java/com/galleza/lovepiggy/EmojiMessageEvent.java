package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * An emoji sent in the room, as a chat message (type 66).
 */
public class EmojiMessageEvent {
    public final PublicMessage message;

    public EmojiMessageEvent(PublicMessage message) {
        this.message = message;
    }
}
