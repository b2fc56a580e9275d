package com.galleza.lovepiggy;

/**
 * The report interval (seconds) of the room's accompany mode, as the room's pattern info gives it;
 * a new interval restarts the accompany report timer with it.
 */
public final class PatternTracker {
    public static final PatternTracker INSTANCE = new PatternTracker();

    private int interval;

    private PatternTracker() {
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
        AccompanyTimer.INSTANCE.start(interval);
    }
}
