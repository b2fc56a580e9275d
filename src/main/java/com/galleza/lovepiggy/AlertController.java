package com.galleza.lovepiggy;

import android.os.Process;

/**
 * Thread settings for background work.
 */
public final class AlertController {

    private AlertController() {
    }

    /**
     * Lowers the calling thread to background priority; called first thing in background tasks,
     * so they yield to the UI thread.
     */
    public static void cancelAll() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
}
