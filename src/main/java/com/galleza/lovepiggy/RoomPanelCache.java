package com.galleza.lovepiggy;

/**
 * Which panel of the current audio room was open and on which page, so a rebuilt room page opens
 * it again; reset when the room is left.
 */
public final class RoomPanelCache {
    private static final RoomPanelCache INSTANCE = new RoomPanelCache();

    private volatile int panel = -1;
    private volatile int page = 0;

    private RoomPanelCache() {
    }

    public static RoomPanelCache getInstance() {
        return INSTANCE;
    }

    public void reset() {
        panel = -1;
        page = 0;
    }
}
