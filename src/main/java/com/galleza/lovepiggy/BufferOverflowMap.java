/*
 * Maps each BufferOverflow constant's ordinal to a case number 1 to 3, so code can switch on a
 * plain int. Any constant not set here keeps the default 0.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.channels.BufferOverflow;

public final class BufferOverflowMap {
    public static final int[] $SwitchMap$kotlinx$coroutines$channels$BufferOverflow = new int[BufferOverflow.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow[BufferOverflow.SUSPEND.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow[BufferOverflow.DROP_LATEST.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow[BufferOverflow.DROP_OLDEST.ordinal()] = 3;
    }
}
