package com.galleza.lovepiggy;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The requests of a room that still wait for their ack; finished ones are dropped as new ones
 * come in.
 */
public class RequestQueue {

    private final ConcurrentLinkedQueue<RequestSession> pending = new ConcurrentLinkedQueue<>();

    public void add(RequestSession session) {
        for (Iterator<RequestSession> it = pending.iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        pending.add(session);
    }
}
