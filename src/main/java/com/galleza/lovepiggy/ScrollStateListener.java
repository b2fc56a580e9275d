package com.galleza.lovepiggy;

/**
 * Told whether an app bar is fully expanded and whether it is fully collapsed.
 */
public interface ScrollStateListener {
    void onScrollStateChanged(boolean expanded, boolean collapsed);
}
