package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Records user actions of the settings page in the app log, which the log upload sends.
 */
public final class StatsManager {

    private static final StatsManager INSTANCE = new StatsManager();

    private StatsManager() {
    }

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public void recordClearCache() {
        IKLog.i("SettingStat", "clear cache");
    }
}
