/*
 * Static helpers that switch the device's audio output through the system AudioManager, using the
 * context from ContextProvider. enableSpeakerInCall sets the speaker and also switches to
 * in-communication mode. setSpeakerOn changes only the speaker flag. resetAudioMode turns the
 * speaker off and returns to normal mode. Any exception is logged and swallowed, so callers get no
 * sign of failure.
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.media.AudioManager;

import com.quavatro.cyvozo.logger.IKLog;

public class AudioRouteUtils {


    public static void enableSpeakerInCall(boolean enable) {
        // getSystemService may return null, so each helper checks the manager before using it and
        // otherwise does nothing.
        AudioManager audioManager = (AudioManager) ContextProvider.getContext().getSystemService(Application.AUDIO_SERVICE);
        if (null != audioManager) {
            try {
                audioManager.setSpeakerphoneOn(enable);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
    }

    public static void setSpeakerOn(boolean enable) {
        AudioManager audioManager = (AudioManager) ContextProvider.getContext().getSystemService(Application.AUDIO_SERVICE);
        if (null != audioManager) {
            try {
                audioManager.setSpeakerphoneOn(enable);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
    }

    public static void resetAudioMode() {
        AudioManager audioManager = (AudioManager) ContextProvider.getContext().getSystemService(Application.AUDIO_SERVICE);
        if (null != audioManager) {
            try {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
    }
}
