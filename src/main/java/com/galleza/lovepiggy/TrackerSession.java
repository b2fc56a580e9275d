package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.utils.SessionManager;

/**
 * The tracking session around the app's install and start events: prepare makes sure the events
 * carry a session id, finish marks the start as reported.
 */
public final class TrackerSession {

    private static volatile boolean startReported;

    private TrackerSession() {
    }

    public static void prepare() {
        SessionManager.initializeIfNot();
    }

    public static void finish() {
        SessionManager.initializeIfNot();
        startReported = true;
    }

    /** Whether a start event has gone out in this process. */
    public static boolean isStartReported() {
        return startReported;
    }
}
