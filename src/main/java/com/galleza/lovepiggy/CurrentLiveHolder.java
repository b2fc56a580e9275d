package com.galleza.lovepiggy;

/**
 * The room the long connection is in (the room whose messages {@link RoomMessageCenter} lets
 * through), for when the room page has no current live yet.
 */
public final class CurrentLiveHolder {
    private static final CurrentLiveHolder INSTANCE = new CurrentLiveHolder();

    private CurrentLiveHolder() {
    }

    public static CurrentLiveHolder getInstance() {
        return INSTANCE;
    }

    /** The room id, "" outside a room. */
    public String getLiveId() {
        return RoomMessageCenter.getInstance().getRoomId();
    }
}
