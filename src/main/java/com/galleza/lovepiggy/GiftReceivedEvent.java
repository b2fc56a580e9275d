package com.galleza.lovepiggy;

/**
 * A gift received in room liveId, to be played.
 */
public class GiftReceivedEvent {
    public final String liveId;
    public final GiftSession gift;

    public GiftReceivedEvent(String liveId, GiftSession gift) {
        this.liveId = liveId;
        this.gift = gift;
    }
}
