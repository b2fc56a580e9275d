package com.galleza.lovepiggy;

/**
 * Told when the user swipes down on the profile picture pager (to close it).
 */
public interface SwipeCallback {
    void onSwipeDown();
}
