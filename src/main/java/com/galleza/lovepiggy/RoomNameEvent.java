package com.galleza.lovepiggy;

/**
 * The room's name was changed from the room settings; the room page shows the new one.
 */
public class RoomNameEvent {
    public final String name;

    public RoomNameEvent(String name) {
        this.name = name;
    }
}
