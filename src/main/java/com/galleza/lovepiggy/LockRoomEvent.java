package com.galleza.lovepiggy;

/**
 * Asks the room page to open the room lock menu; action tells what asked for it.
 */
public class LockRoomEvent {
    public final int action;

    public LockRoomEvent(int action) {
        this.action = action;
    }
}
