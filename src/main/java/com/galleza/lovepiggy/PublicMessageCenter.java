package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * The public chat messages of the current audio room, under the name the emoji view uses; the
 * messages are kept by {@link AudioRoomManager}.
 */
public final class PublicMessageCenter {
    private static final PublicMessageCenter INSTANCE = new PublicMessageCenter();

    private PublicMessageCenter() {
    }

    public static PublicMessageCenter getInstance() {
        return INSTANCE;
    }

    /** Keeps a public message of the room (shown again when the room page is rebuilt). */
    public void addMessage(PublicMessage message) {
        AudioRoomManager.getInstance().addMessage(message);
    }
}
