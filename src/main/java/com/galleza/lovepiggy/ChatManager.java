package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.IChatMessage;

/** The chat thread's data side, as its screens see it: the callbacks of sending and removing messages. */
public interface ChatManager {

    /**
     * Status of a message being sent: 0 created, 2 created again for a resend, 1 sent, 4 not found,
     * 5 failed.
     */
    interface SendCallback<M> {
        void onStatusChanged(M message, int status);
    }

    /** Told of the stored copy of a message that was removed (e.g. before it is sent again). */
    interface RemoveCallback<M> {
        void onRemoved(IChatMessage message);
    }
}
