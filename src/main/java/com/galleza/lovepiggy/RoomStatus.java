package com.galleza.lovepiggy;

/**
 * State of the audio room page kept across its room switches: whether the app is in the
 * foreground (as last told by AppStatusEvent). clear() starts a new room with the app in the
 * foreground.
 */
public final class RoomStatus {
    private static final RoomStatus INSTANCE = new RoomStatus();

    private volatile boolean appForeground = true;

    private RoomStatus() {
    }

    public static RoomStatus instance() {
        return INSTANCE;
    }

    public void setAppForeground(boolean appForeground) {
        this.appForeground = appForeground;
    }

    public boolean isAppForeground() {
        return appForeground;
    }

    public void clear() {
        appForeground = true;
    }
}
