package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo;

/**
 * Removes the shown room chat messages of one user (for example after blocking them).
 */
public class hasSupportDividerBeforeChildAt {
    public final SimpleUserInfo GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;

    public hasSupportDividerBeforeChildAt(SimpleUserInfo user) {
        this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = user;
    }
}
