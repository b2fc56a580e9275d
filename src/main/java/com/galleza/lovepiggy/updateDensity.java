package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;

/**
 * Model of the head-recommend room pages on the home hot tab (App/api/link/room_all): loads a page,
 * remembers the last one for the has-more check, and forgets it on reset.
 */
public interface updateDensity {

    /** Whether the last loaded page said more rooms follow. */
    boolean GiftWishUploadImageAdapter();

    /** Loads one page: size rooms of tag tagid, with the tag list when needtag is 1. */
    CallObservable<HomeHeadRecommendResultModel> cancelAll(int size, int tagid, int needtag, int page);

    /** Forgets the last loaded page. */
    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
}
