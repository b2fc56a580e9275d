package com.galleza.lovepiggy;

/**
 * The current user's mic-link state in the audio room: whether the user is on a mic (isOnMic),
 * since when (micStartTime, in ms), whether going on the mic needs an application first
 * (isApplyRequired), and the room's link mode.
 */
public final class MicLinkState {

    private static final MicLinkState INSTANCE = new MicLinkState();

    /** When the user went on the mic, in ms; 0 while off the mic. */
    public long micStartTime;

    private boolean onMic;
    private boolean applyRequired;
    private int mode;

    private MicLinkState() {
    }

    public static MicLinkState getInstance() {
        return INSTANCE;
    }

    public boolean isOnMic() {
        return onMic;
    }

    public boolean isApplyRequired() {
        return applyRequired;
    }

    public void setLinkMode(int mode) {
        this.mode = mode;
    }

    public int getLinkMode() {
        return mode;
    }
}
