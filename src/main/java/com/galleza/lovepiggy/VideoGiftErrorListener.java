package com.galleza.lovepiggy;

/** Told when a video gift fails to play (the player's what and extra codes). */
public interface VideoGiftErrorListener {
    void onPlayError(int what, int extra);
}
