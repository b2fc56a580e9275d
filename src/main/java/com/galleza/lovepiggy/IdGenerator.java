package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of packets: each call gives base plus the next number of a process-wide sequence.
 */
public final class IdGenerator {

    private static final AtomicLong SEQUENCE = new AtomicLong(0);

    private IdGenerator() {
    }

    public static long next(long base) {
        return base + SEQUENCE.incrementAndGet();
    }
}
