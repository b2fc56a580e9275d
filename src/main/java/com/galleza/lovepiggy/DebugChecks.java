package com.galleza.lovepiggy;

/**
 * Checks that only act in a debug build: a failed check throws there and is ignored in release.
 */
public final class DebugChecks {

    private DebugChecks() {
    }

    public static boolean assertionsEnabled() {
        return AppEnv.isDebug();
    }

    public static void check(boolean expression) {
        if (!expression && assertionsEnabled()) {
            throw new AssertionError();
        }
    }
}
