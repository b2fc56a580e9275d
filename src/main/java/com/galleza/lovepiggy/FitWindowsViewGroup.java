/*
 * Plain mutable holder of public scroll, parallax, fade and refresh settings, with one range check
 * on minTriggerMultiple.
 */
package com.galleza.lovepiggy;

public class FitWindowsViewGroup {
    public float parallaxFactor = 0;
    public float fadeFactor = 0;
    public long scrollValue = 0;
    public int minTriggerScroll = 0;
    /**
     * The default of 4 sits on the upper edge that isMinTriggerMultipleValid accepts.
     */
    public int minTriggerMultiple = 4;
    public int refreshThreshold = 10;
    public boolean refreshReset = false;
    public boolean bounceAtTop = false;

    // Valid multiples lie in the range 0..4.
    public boolean isMinTriggerMultipleValid() {
        return minTriggerMultiple >= 0 && minTriggerMultiple <= 4;
    }
}
