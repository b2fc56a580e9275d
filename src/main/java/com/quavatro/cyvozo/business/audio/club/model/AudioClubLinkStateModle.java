package com.quavatro.cyvozo.business.audio.club.model;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

/**
 * The room's link state: the users on the mic (mker) and the seat list.
 */
public class AudioClubLinkStateModle {
    public List<LiveLinkModel> mker;
    public List<LinkSeatModel> seats;
}
