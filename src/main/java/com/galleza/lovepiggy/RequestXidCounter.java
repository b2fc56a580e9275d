package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request ids (xid): each request built in this process gets the next number.
 */
public class RequestXidCounter {
    private static final AtomicInteger XID = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    public static int nextXid() {
        return XID.incrementAndGet();
    }
}
