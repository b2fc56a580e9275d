package com.galleza.lovepiggy;

/** Whether page analytics (session pause/resume) are reported. */
public class AnalyticsSwitch {

    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
