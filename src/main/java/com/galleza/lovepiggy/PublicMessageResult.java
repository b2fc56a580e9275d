package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/** What {@link PublicMessageService#sendPublicMessage} gives back: the message for the delegates. */
public class PublicMessageResult extends CommercialMessage {
    public PublicMessageResult(PublicMessage message, boolean local) {
        super(message, local);
    }
}
