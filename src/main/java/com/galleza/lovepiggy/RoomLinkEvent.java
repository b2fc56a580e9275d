package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

/**
 * Posted on the event bus when the room's mic-link list changes: the users now on the seats.
 */
public class RoomLinkEvent {
    public final List<LiveLinkModel> models;

    public RoomLinkEvent(List<LiveLinkModel> models) {
        this.models = models;
    }
}
