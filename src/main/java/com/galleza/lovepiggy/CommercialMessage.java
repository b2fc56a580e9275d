package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * A room message handed to the room's commercial delegates (e.g. a match gift of the friend mode),
 * with whether it was made on this device.
 */
public class CommercialMessage {
    private final PublicMessage message;
    private final boolean local;

    public CommercialMessage(PublicMessage message, boolean local) {
        this.message = message;
        this.local = local;
    }

    public PublicMessage getMessage() {
        return message;
    }

    public boolean isLocal() {
        return local;
    }
}
