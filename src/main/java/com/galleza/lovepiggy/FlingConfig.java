/*
 * Bundles tuning values for a fling animation, with two shared presets; the constructor overrides
 * the frame delay on newer Android versions.
 */
package com.galleza.lovepiggy;

import android.os.Build;

public class FlingConfig {
  public static final FlingConfig SLOW = new FlingConfig(16, 0.3f, 0, 50, 0.01f);
  public static final FlingConfig FAST = new FlingConfig(16, 0.5f, -1, 50, 0.005f);
  /**
   * Same instance as SLOW, and the fields are public and mutable, so changing one changes both.
   */
  public static final FlingConfig DEFAULT = SLOW;

  public int frameDelay = 16;
  public float damping = 0.3f;
  public long maxDuration = 0;
  public float threshold = 0.01f;
  public int maxSteps = 0;
  public int minDistance = 20;
  public int maxDistance = 150;

  public FlingConfig(int frameDelay, float damping, long maxDuration, int maxSteps, float threshold) {
    this.frameDelay = frameDelay;
    // On KITKAT and later the frameDelay argument is discarded for 32, so both presets end up at
    // 32 there.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      this.frameDelay = 32;
    }
    this.damping = damping;
    this.maxDuration = maxDuration;
    this.maxSteps = maxSteps;
    this.threshold = threshold;
  }
}
