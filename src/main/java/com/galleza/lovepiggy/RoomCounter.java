package com.galleza.lovepiggy;

/**
 * A count kept for the current audio room; set back to 0 when the room's resources are released.
 */
public final class RoomCounter {
    private static final RoomCounter INSTANCE = new RoomCounter();

    private volatile int count;

    private RoomCounter() {
    }

    public static RoomCounter getInstance() {
        return INSTANCE;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
