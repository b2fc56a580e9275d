package com.galleza.lovepiggy;

/**
 * Keeps track of the delta between successive values.
 */
public class DeltaTracker {
  public long value;
  private long delta;

  /**
   * value starts at 0, so the first call returns its argument. Example: from 5, update(8) returns
   * 3.
   */
  public long update(long value) {
    delta = value - this.value;
    this.value = value;
    return delta;
  }

  public long advance(long value) {
    return update(this.value + value);
  }
}
