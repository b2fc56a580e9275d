/*
 * Hands out request ids 1, 2, 3 and so on; the class lock makes the overflow reset atomic, so
 * after Integer.MAX_VALUE the next id is 1.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestIdGenerator {
    private static AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        synchronized (RequestIdGenerator.class) {
            int id = counter.incrementAndGet();
            // restart from 1 once the counter overflows
            if (id < 0) {
                counter.getAndSet(0);
                id = counter.incrementAndGet();
            }
            return id;
        }
    }
}
