package com.quavatro.cyvozo.autotrack;

public final class AutoTrackConstants {

    /**
     * Where the events are posted, a url or a domain key path; set by AutoTrackManager.initAutoTrack
     * from the config.
     */
    public static volatile String AUTO_TRACK_UPLOAD_URL = "";

    /**
     * Path, on the upload host, of the list of pages and views whose events are uploaded.
     */
    public static final String AUTO_TRACK_CONFIG_PATH = "/autotrack/config";

    public static volatile boolean isDebug = false;

    /**
     * Seconds between two sends of the held-back events when the config gives none.
     */
    public static final int DEFAULT_RETRY_INTERVAL = 30;

    /**
     * Most held-back events kept; older ones are dropped first.
     */
    public static final int MAX_COUNT_RETAIN_IN_QUEUE = 500;

    private AutoTrackConstants() {
    }
}
