package com.galleza.lovepiggy;

/**
 * Asks the room page to close its mic panel; with close set, the current user also leaves the
 * mic.
 */
public class ClosePanelEvent {
    public final boolean close;

    public ClosePanelEvent(boolean close) {
        this.close = close;
    }
}
