package com.galleza.lovepiggy;

/**
 * Flags of the current room screen: whether its features are enabled and its views visible (the
 * room manager clears both when it releases a room), and whether a room dialog is showing or
 * waiting to be shown (cleared when the room page cleans up).
 */
public final class RoomSwitches {
    private static final RoomSwitches INSTANCE = new RoomSwitches();

    private volatile boolean enabled;
    private volatile boolean visible;
    private volatile boolean showing;
    private volatile boolean pending;

    private RoomSwitches() {
    }

    public static RoomSwitches getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
