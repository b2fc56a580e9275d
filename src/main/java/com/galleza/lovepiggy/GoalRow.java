/*
 * Converts a double amount between TimeUnits, multiplying when the target unit is finer (2 s gives
 * 2000 ms) and otherwise dividing (1500 ms gives 1.5 s).
 */
package com.galleza.lovepiggy;

import java.util.concurrent.TimeUnit;

class GoalRow {
    public static final double convert(double sourceruns, TimeUnit sourceUnit, TimeUnit targetUnit) {
        final long times = targetUnit.convert(1, sourceUnit);
        if (times > 0) {
            return sourceruns * times;
        }
        final long scale = sourceUnit.convert(1, targetUnit);
        return sourceruns / scale;
    }
}
