package com.galleza.lovepiggy;

/**
 * The countdown of a voice live in a channel: the time to show.
 */
public class VoiceLiveCountdownEvent {
    public final int channelId;
    public final long showTime;

    public VoiceLiveCountdownEvent(int channelId, long showTime) {
        this.channelId = channelId;
        this.showTime = showTime;
    }
}
