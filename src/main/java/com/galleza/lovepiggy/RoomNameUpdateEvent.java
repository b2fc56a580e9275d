package com.galleza.lovepiggy;

/**
 * A room's name changed (roomId, name); only the page of that room takes it.
 */
public class RoomNameUpdateEvent {
    public final String roomId;
    public final String name;

    public RoomNameUpdateEvent(String roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }
}
