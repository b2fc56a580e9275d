package com.galleza.lovepiggy;

/**
 * Whether the room page is hidden (the room runs on in its float window or in the background);
 * room events for the page are not posted meanwhile.
 */
public final class RoomWindowState {
    private static final RoomWindowState INSTANCE = new RoomWindowState();

    private volatile boolean hidden;

    private RoomWindowState() {
    }

    public static RoomWindowState getInstance() {
        return INSTANCE;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
