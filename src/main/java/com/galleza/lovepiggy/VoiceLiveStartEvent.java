package com.galleza.lovepiggy;

/**
 * A voice live starts at startTime in channel channelName (with the tip to show).
 */
public class VoiceLiveStartEvent {
    public final int channelId;
    public final long startTime;
    public final String tip;
    public final String channelName;

    public VoiceLiveStartEvent(int channelId, long startTime, String tip, String channelName) {
        this.channelId = channelId;
        this.startTime = startTime;
        this.tip = tip;
        this.channelName = channelName;
    }
}
