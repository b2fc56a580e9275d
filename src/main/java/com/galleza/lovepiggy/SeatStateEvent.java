package com.galleza.lovepiggy;

/**
 * The seat area's state changed; state is handed to the seat layout.
 */
public class SeatStateEvent {
    public final int state;

    public SeatStateEvent(int state) {
        this.state = state;
    }
}
