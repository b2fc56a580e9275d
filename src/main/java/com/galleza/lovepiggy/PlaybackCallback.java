/*
 * Declares four no-argument void callbacks that every implementer must provide.
 */
package com.galleza.lovepiggy;

public interface PlaybackCallback {
    void onPrepare();
    void onPrepareFromMediaId();
    void onPlay();
    void onStop();
}
