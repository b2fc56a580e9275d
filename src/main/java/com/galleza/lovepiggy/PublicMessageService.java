package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * Sends room messages built on this device into the room's chat and makes them for the commercial
 * delegates. A local message is one built on this device (not received from the server); it is
 * handed on as it is.
 */
public final class PublicMessageService {
    private static final PublicMessageService INSTANCE = new PublicMessageService();

    private PublicMessageService() {
    }

    public static PublicMessageService getInstance() {
        return INSTANCE;
    }

    /** Null for a null message. */
    public PublicMessageResult sendPublicMessage(PublicMessage message, boolean local) {
        if (message == null) {
            return null;
        }
        PublicMessageDispatcher.getInstance().dispatchToRoom(message);
        return new PublicMessageResult(message, local);
    }
}
