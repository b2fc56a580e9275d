package com.galleza.lovepiggy;

/**
 * Posted on the event bus when a room panel covering the music panel shows (visible true) or
 * goes away (visible false).
 */
public class VisibilityEvent {

    public final boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
