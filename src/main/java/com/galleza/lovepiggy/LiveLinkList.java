/*
 * Wraps a LiveLinkModel list; the field is final, but the list is stored as given, not copied.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

public class LiveLinkList {
    public final List<LiveLinkModel> links;

    public LiveLinkList(List<LiveLinkModel> links) {
        this.links = links;
    }
}
