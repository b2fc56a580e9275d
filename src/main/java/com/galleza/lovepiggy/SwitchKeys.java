package com.galleza.lovepiggy;

/**
 * Business keys of the user switches read through SwitchNetManager.
 */
public final class SwitchKeys {

    private SwitchKeys() {
    }

    /** The point (score gift) switch. */
    public static String pointSwitchKey() {
        return "point";
    }
}
