package com.quavatro.cyvozo.business.room.entity;

/**
 * The first-gift guide shown in the room chat ("fg"): the public message plus the picture of the
 * suggested gift.
 */
public class FirstGiftMessage extends PublicMessage {
    public String pic;

    public FirstGiftMessage(String liveId) {
        super(liveId);
    }
}
