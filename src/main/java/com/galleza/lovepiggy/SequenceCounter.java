/*
 * Thread-safe increasing long counter built on an AtomicLongFieldUpdater over a volatile field.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SequenceCounter {

    private static final AtomicLongFieldUpdater NUMBER_UPDATER;
    /**
     * Because next increments before returning, the first call returns 2, not 1.
     */
    private volatile long number = 1L;

    public final long next() {
        // The increment is atomic, so concurrent callers never receive the same number.
        return NUMBER_UPDATER.incrementAndGet(this);
    }

    static {
        NUMBER_UPDATER = AtomicLongFieldUpdater.newUpdater(SequenceCounter.class, "number");
    }
}
