package com.quavatro.cyvozo.business.audio.club.msg;

/**
 * The host's row in the seat manager: the host's link, null while the host is not on a seat.
 */
public class HostAudioLinkInfo {
    public AudioLinkInfo linkInfo;

    public HostAudioLinkInfo() {
    }

    public HostAudioLinkInfo(AudioLinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }
}
