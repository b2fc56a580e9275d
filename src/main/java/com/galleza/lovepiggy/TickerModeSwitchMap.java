/*
 * Maps each TickerMode ordinal to a switch case number: FIXED_PERIOD to 1 and FIXED_DELAY to 2.
 * Any other mode stays 0.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.channels.TickerMode;

public final class TickerModeSwitchMap {
    public static final int[] $SwitchMap$kotlinx$coroutines$channels$TickerMode = new int[TickerMode.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$channels$TickerMode[TickerMode.FIXED_PERIOD.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$channels$TickerMode[TickerMode.FIXED_DELAY.ordinal()] = 2;
    }
}
