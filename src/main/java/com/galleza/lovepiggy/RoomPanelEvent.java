package com.galleza.lovepiggy;

/**
 * Posted on the event bus to show or hide the room's bottom panel.
 */
public class RoomPanelEvent {
    public final boolean show;

    public RoomPanelEvent(boolean show) {
        this.show = show;
    }
}
