package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

/**
 * A seat container: shows the speaking state of a linked user at the given volume.
 */
public interface SpeakingStateView {

    void showSpeakingState(AudioLinkInfo info, int volume);
}
