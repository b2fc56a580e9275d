/*
 * Immutable value holding one long named rtt, with a readable toString.
 */
package com.galleza.lovepiggy;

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
