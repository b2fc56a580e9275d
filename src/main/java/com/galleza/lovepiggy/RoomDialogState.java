package com.galleza.lovepiggy;

/**
 * Whether a dialog is showing over the room page (the skill card sheet, the PK dialogs, the room
 * fragment's own dialogs). Set by each dialog as it shows and dismisses.
 */
public final class RoomDialogState {
    private static final RoomDialogState INSTANCE = new RoomDialogState();

    private volatile boolean showing;
    private volatile boolean skillDialogShowing;

    private RoomDialogState() {
    }

    public static RoomDialogState getInstance() {
        return INSTANCE;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setDialogShowing(boolean showing) {
        setShowing(showing);
    }

    /** The skill card sheet counts as a room dialog too. */
    public void setSkillDialogShowing(boolean showing) {
        this.skillDialogShowing = showing;
        setShowing(showing);
    }
}
