/*
 * Returns the system AudioManager for a context by casting the AUDIO_SERVICE lookup, and holds no
 * state.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.media.AudioManager;

/**
 * Access to the system audio service.
 */
public final class AudioServiceHelper {

    private AudioServiceHelper() {
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
