package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * A pinned chat message was tapped: the room chat drops the pinned footer and the message.
 */
public class PinnedMessageTapEvent {
    public final PublicMessage message;
    /** True when the tap came from the pinned row itself. */
    public final boolean fromPinned;

    public PinnedMessageTapEvent(PublicMessage message, boolean fromPinned) {
        this.message = message;
        this.fromPinned = fromPinned;
    }
}
