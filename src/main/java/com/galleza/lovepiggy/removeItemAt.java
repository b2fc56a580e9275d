package com.galleza.lovepiggy;

import android.media.MediaPlayer;

/**
 * The one player of chat voice messages. The chat screen pauses and resumes it when the phone is
 * held to the ear; recording a new voice message stops it.
 */
public class removeItemAt extends MediaPlayer {

    private static removeItemAt instance;

    public static synchronized removeItemAt cancelAll() {
        if (instance == null) {
            instance = new removeItemAt();
        }
        return instance;
    }

    /**
     * Stops what is playing and returns the player to idle, so a new source can be set.
     */
    public void cancel() {
        try {
            if (isPlaying()) {
                stop();
            }
        } catch (IllegalStateException ignored) {
            // not prepared yet: nothing is playing
        }
        reset();
    }
}
