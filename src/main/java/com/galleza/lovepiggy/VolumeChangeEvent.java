package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the room play volume changes; volume runs 0 to 100.
 */
public class VolumeChangeEvent {

    public final int volume;

    public VolumeChangeEvent(int volume) {
        this.volume = volume;
    }
}
