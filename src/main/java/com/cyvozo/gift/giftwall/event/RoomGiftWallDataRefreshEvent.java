package com.cyvozo.gift.giftwall.event;

/**
 * Asks the room gift wall to load its gifts again; isGiftInvalid tells that a gift the user chose
 * is no longer valid.
 */
public class RoomGiftWallDataRefreshEvent {
    public boolean isGiftInvalid;

    public RoomGiftWallDataRefreshEvent() {
    }

    public RoomGiftWallDataRefreshEvent(boolean isGiftInvalid) {
        this.isGiftInvalid = isGiftInvalid;
    }
}
