package com.galleza.lovepiggy;

/**
 * A voice chat countdown of the room: either for the whole room (countdown, range, tip, stay) or
 * for one channel, with whether it is the user's own channel.
 */
public class AudioChatCountdownEvent {
    public final int channelId;
    public final int countDown;
    public final int range;
    public final String tip;
    public final int stay;
    public final boolean own;
    /** Whether this is the room-wide form (channelId unset). */
    public final boolean roomWide;

    public AudioChatCountdownEvent(int countDown, int range, String tip, int stay) {
        this.channelId = -1;
        this.countDown = countDown;
        this.range = range;
        this.tip = tip;
        this.stay = stay;
        this.own = false;
        this.roomWide = true;
    }

    public AudioChatCountdownEvent(int channelId, int countDown, String tip, boolean own) {
        this.channelId = channelId;
        this.countDown = countDown;
        this.range = -1;
        this.tip = tip;
        this.stay = -1;
        this.own = own;
        this.roomWide = false;
    }
}
