package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

/**
 * Hears the voice power of each pulled seat stream (user and slot in info), reported on a timer.
 */
public interface VoicePowerListener {
    void onVoicePower(AudioLinkInfo info, int volume);
}
