/*
 * Exposes a fixed default TimeUnit, nanoseconds, through unit(), which delegates to a private
 * helper.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.TimeUnit;

public final class TimeUnits {
    public static final TimeUnit unit() {
        return defaultUnit();
    }

    /**
     * Returns the default time unit.
     */
    private static final TimeUnit defaultUnit() {
        return TimeUnit.NANOSECONDS;
    }
}
