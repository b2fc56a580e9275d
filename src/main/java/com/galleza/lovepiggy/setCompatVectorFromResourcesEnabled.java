package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

/**
 * Bus event: the seat users of the club room changed; carries the users now on the seats.
 */
public class setCompatVectorFromResourcesEnabled {

    public final List<LiveLinkModel> GiftWishUploadImageAdapter;

    public setCompatVectorFromResourcesEnabled(List<LiveLinkModel> links) {
        this.GiftWishUploadImageAdapter = links;
    }
}
