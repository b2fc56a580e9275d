package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Records a named click (e.g. "uc-个人主页") in the app log, which the log upload sends.
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void track(String name) {
        IKLog.i("ClickStat", "click: %s", name);
    }
}
