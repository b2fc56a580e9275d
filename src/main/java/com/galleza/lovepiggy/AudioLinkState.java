/*
 * Pairs a list of audio link entries with a list of seat models in two public final fields; the
 * constructor stores the list references it is given, without copying them.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

import java.util.List;

public class AudioLinkState {
    public final List<AudioLinkInfo> audioLinks;
    public final List<LinkSeatModel> seats;

    public AudioLinkState(List<AudioLinkInfo> audioLinks, List<LinkSeatModel> seats) {
        this.audioLinks = audioLinks;
        this.seats = seats;
    }
}
