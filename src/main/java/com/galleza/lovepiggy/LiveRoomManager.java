package com.galleza.lovepiggy;

/**
 * The live room the user is in now, as the keepalive and room screens read it: its id is the one
 * the room connection last entered ("" outside a room).
 */
public final class LiveRoomManager {

    public static final LiveRoomManager instance = new LiveRoomManager();

    private LiveRoomManager() {
    }

    public static LiveRoomManager getInstance() {
        return instance;
    }

    public String getLiveId() {
        return RoomContext.getCurrentRoomId();
    }
}
