package com.quavatro.cyvozo.tracker.utils;

import android.content.Context;

/**
 * The tracking session id. A new id is made by the generator the host sets, once per process,
 * when the first event asks for it.
 */
public final class SessionManager {

    public interface SessionGenerator {
        String newSession();
    }

    private static SessionGenerator sGenerator;
    private static volatile String sSessionId;

    private SessionManager() {
    }

    public static synchronized void setSessionGenerator(Context context, SessionGenerator generator) {
        sGenerator = generator;
    }

    /**
     * Makes the session id if there is none yet. Without a generator the id stays empty.
     */
    public static synchronized void initializeIfNot() {
        if (sSessionId == null && sGenerator != null) {
            try {
                sSessionId = sGenerator.newSession();
            } catch (RuntimeException e) {
                TrackerLogger.e("newSession failed");
            }
        }
    }

    public static String getSessionId() {
        String id = sSessionId;
        return id == null ? "" : id;
    }
}
