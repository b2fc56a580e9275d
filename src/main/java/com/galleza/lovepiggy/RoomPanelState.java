package com.galleza.lovepiggy;

/**
 * Whether a panel (gift wall, bottom panel, mic panel) is open over the room page; while one is,
 * the page does not slide away.
 */
public final class RoomPanelState {
    private static final RoomPanelState INSTANCE = new RoomPanelState();

    private volatile boolean panelOpen;

    private RoomPanelState() {
    }

    public static RoomPanelState getInstance() {
        return INSTANCE;
    }

    public void setPanelOpen(boolean panelOpen) {
        this.panelOpen = panelOpen;
    }

    public boolean isPanelOpen() {
        return panelOpen;
    }
}
