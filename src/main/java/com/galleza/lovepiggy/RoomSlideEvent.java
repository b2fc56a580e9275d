package com.galleza.lovepiggy;

/**
 * The room page was slid out of view (slideOut) or back in.
 */
public class RoomSlideEvent {
    public final boolean slideOut;

    public RoomSlideEvent(boolean slideOut) {
        this.slideOut = slideOut;
    }
}
