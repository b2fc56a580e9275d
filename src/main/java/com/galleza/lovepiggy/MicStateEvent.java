package com.galleza.lovepiggy;

/**
 * Posted when the own mic changes while linked: muted, and whether the push was stopped (off the
 * mic) rather than only muted.
 */
public class MicStateEvent {
    public final boolean muted;
    public final boolean offMic;

    public MicStateEvent(boolean muted) {
        this(muted, false);
    }

    public MicStateEvent(boolean muted, boolean offMic) {
        this.muted = muted;
        this.offMic = offMic;
    }
}
