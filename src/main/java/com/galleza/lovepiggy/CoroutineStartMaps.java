/*
 * Builds two identical lookup tables that turn a CoroutineStart constant into a small case number,
 * indexed by the constant's ordinal: DEFAULT gives 1, ATOMIC 2, UNDISPATCHED 3 and LAZY 4. The
 * static initializer fills both tables once, and any constant it does not list reads as 0.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.CoroutineStart;

public final class CoroutineStartMaps {
    /**
     * The size comes from the enum's value count at load time, so indexing by any constant's
     * ordinal stays in range.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$CoroutineStart = new int[CoroutineStart.values().length];
    public static final int[] coroutineStartMapping;

    static {
        CoroutineStart defaultStart = CoroutineStart.DEFAULT;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[defaultStart.ordinal()] = 1;
        CoroutineStart atomicStart = CoroutineStart.ATOMIC;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[atomicStart.ordinal()] = 2;
        CoroutineStart undispatchedStart = CoroutineStart.UNDISPATCHED;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[undispatchedStart.ordinal()] = 3;
        CoroutineStart lazyStart = CoroutineStart.LAZY;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[lazyStart.ordinal()] = 4;
        coroutineStartMapping = new int[CoroutineStart.values().length];
        coroutineStartMapping[defaultStart.ordinal()] = 1;
        coroutineStartMapping[atomicStart.ordinal()] = 2;
        coroutineStartMapping[undispatchedStart.ordinal()] = 3;
        coroutineStartMapping[lazyStart.ordinal()] = 4;
    }
}
