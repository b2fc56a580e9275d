package com.galleza.lovepiggy;

import android.media.AudioManager;

/**
 * Audio focus and mic mute of the own mic push: focus is taken when pushing starts and given back
 * when it stops; setMuted mutes the device microphone (e.g. when the headset is pulled out).
 */
public final class AudioFocusHelper {

    private static AudioManager audioManager;

    private static boolean micMuted;

    private AudioFocusHelper() {
    }

    public static boolean requestFocus(AudioManager manager) {
        if (manager == null) {
            return false;
        }
        audioManager = manager;
        if (micMuted) {
            manager.setMicrophoneMute(true);
        }
        return manager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            if (micMuted) {
                audioManager.setMicrophoneMute(false);
            }
            audioManager = null;
        }
    }

    public static void setMuted(boolean muted) {
        micMuted = muted;
        if (audioManager != null) {
            audioManager.setMicrophoneMute(muted);
        }
    }
}
