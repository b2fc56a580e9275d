package com.galleza.lovepiggy;

import android.media.MediaPlayer;

/**
 * The one player of chat voice messages. The chat screen pauses and resumes it when the phone is
 * held to the ear; recording a new voice message stops it.
 */
public class VoiceMessagePlayer extends MediaPlayer {

    private static VoiceMessagePlayer instance;

    public static synchronized VoiceMessagePlayer getInstance() {
        if (instance == null) {
            instance = new VoiceMessagePlayer();
        }
        return instance;
    }

    /**
     * Stops what is playing and returns the player to idle, so a new source can be set.
     */
    public void stopAndReset() {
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
