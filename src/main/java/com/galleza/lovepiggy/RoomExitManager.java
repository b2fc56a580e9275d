package com.galleza.lovepiggy;

/**
 * Whether the user has asked to leave the current room (the exit button, the back key, the
 * exit dialog); the room page ignores a second exit while one is running.
 */
public final class RoomExitManager {
    private static final RoomExitManager INSTANCE = new RoomExitManager();

    private volatile boolean exitByUser;

    private RoomExitManager() {
    }

    public static RoomExitManager getInstance() {
        return INSTANCE;
    }

    public void setExitByUser(boolean exitByUser) {
        this.exitByUser = exitByUser;
    }

    /** True once the user has asked to leave, until setExitByUser(false). */
    public boolean isExiting() {
        return exitByUser;
    }
}
