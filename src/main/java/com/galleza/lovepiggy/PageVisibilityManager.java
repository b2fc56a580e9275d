package com.galleza.lovepiggy;

import android.os.SystemClock;

/**
 * Notes when a page leaves the foreground.
 */
public class PageVisibilityManager {

    private static final PageVisibilityManager INSTANCE = new PageVisibilityManager();

    private long lastPausedAt;

    private PageVisibilityManager() {
    }

    public static PageVisibilityManager getInstance() {
        return INSTANCE;
    }

    /** A page was paused: its time (elapsed realtime) is kept as the last pause. */
    public void onPagePaused() {
        lastPausedAt = SystemClock.elapsedRealtime();
    }
}
