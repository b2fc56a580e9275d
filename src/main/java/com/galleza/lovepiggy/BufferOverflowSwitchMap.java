/*
 * Maps each BufferOverflow constant, by ordinal, to a case number: SUSPEND to 1, DROP_LATEST to 2
 * and DROP_OLDEST to 3, while any other ordinal stays 0.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.channels.BufferOverflow;

public final class BufferOverflowSwitchMap {
    public static final int[] $SwitchMap$kotlinx$coroutines$channels$BufferOverflow = new int[BufferOverflow.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow[BufferOverflow.SUSPEND.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow[BufferOverflow.DROP_LATEST.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow[BufferOverflow.DROP_OLDEST.ordinal()] = 3;
    }
}
