package com.galleza.lovepiggy;

/**
 * User event of a heartbeat reply; rtt is the milliseconds since the last heartbeat was sent.
 */
public class HeartbeatEvent {
    public final long rtt;

    public HeartbeatEvent(long rtt) {
        this.rtt = rtt;
    }

    @Override
    public String toString() {
        return "HeartbeatEvent{rtt=" + rtt + '}';
    }
}
