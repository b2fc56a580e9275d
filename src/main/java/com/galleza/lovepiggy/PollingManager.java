package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one task again and again on the main thread with a fixed interval, until stopped.
 */
public final class PollingManager {

    private static final PollingManager INSTANCE = new PollingManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable loop;

    private PollingManager() {
    }

    public static PollingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any running task; the first run is one interval from now.
     */
    public synchronized void startPolling(final Runnable task, final long intervalMs) {
        stopPolling();
        loop = new Runnable() {
            @Override
            public void run() {
                task.run();
                // The task may have stopped or replaced this loop while it ran.
                if (loop == this) handler.postDelayed(this, intervalMs);
            }
        };
        handler.postDelayed(loop, intervalMs);
    }

    public synchronized void stopPolling() {
        if (loop != null) {
            handler.removeCallbacks(loop);
            loop = null;
        }
    }
}
