package com.galleza.lovepiggy;

/**
 * A seat user's mute state changed: the user (uid) and the state (mute,
 * 1 is muted).
 */
public class SeatMuteChangedEvent {
    public final int uid;
    public final int mute;

    public SeatMuteChangedEvent(int uid, int mute) {
        this.uid = uid;
        this.mute = mute;
    }
}
