package com.quavatro.cyvozo.tracker;

/**
 * Limits of the tracking queue.
 */
public final class TrackerConstants {

    /**
     * Seconds between two sends of the queued events when the config gives none.
     */
    public static final int DEFAULT_RETRY_INTERVAL = 30;

    /**
     * Most queued events kept; older ones are dropped first.
     */
    public static final int MAX_COUNT_RETAIN_IN_QUEUE = 500;

    private TrackerConstants() {
    }
}
