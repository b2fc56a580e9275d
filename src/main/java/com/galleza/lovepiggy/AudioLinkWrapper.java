/*
 * Pairs an AudioLinkInfo with an int index in public final fields set once by the constructor.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

public class AudioLinkWrapper {

    public final AudioLinkInfo audioLinkInfo;
    public final int index;

    public AudioLinkWrapper(final AudioLinkInfo audioLinkInfo, final int index) {
        this.audioLinkInfo = audioLinkInfo;
        this.index = index;
    }

}
