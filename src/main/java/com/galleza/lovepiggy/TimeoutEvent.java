/*
 * Immutable pair of a code and a cost, with a readable toString for logging.
 */
package com.galleza.lovepiggy;

public class TimeoutEvent {

    public final int code;
    public final long cost;

    public TimeoutEvent(int code, long cost) {
        this.code = code;
        this.cost = cost;
    }

    @Override
    public String toString() {
        return "TimeoutEvent{" +
                "code=" + code +
                ", cost=" + cost +
                '}';
    }
}
