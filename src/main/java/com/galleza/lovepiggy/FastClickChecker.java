package com.galleza.lovepiggy;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a second tap within 500 ms of the last one on the same view.
 */
public final class FastClickChecker {

    private static final long INTERVAL_MS = 500;

    private static int sLastViewId = View.NO_ID;
    private static long sLastTime = 0L;

    private FastClickChecker() {
    }

    public static synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        boolean fast = id == sLastViewId && now - sLastTime < INTERVAL_MS;
        sLastViewId = id;
        sLastTime = now;
        return fast;
    }
}
