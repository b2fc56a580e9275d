package com.galleza.lovepiggy;

/** Told when a video gift has played to its end. */
public interface VideoGiftCompletionListener {
    void onVideoComplete();
}
