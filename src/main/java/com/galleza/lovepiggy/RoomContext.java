package com.galleza.lovepiggy;

/**
 * The room the user is in now, as the room connection last entered it ("" outside a room).
 */
public final class RoomContext {
    private RoomContext() {
    }

    public static String getCurrentRoomId() {
        return ConnMessageRegistry.getRoomId();
    }
}
