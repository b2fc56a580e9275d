package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * A public chat message for the room's chat list.
 */
public class PublicMessageEvent {
    public final PublicMessage message;

    public PublicMessageEvent(PublicMessage message) {
        this.message = message;
    }
}
