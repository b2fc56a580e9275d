package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

public interface onPlaybackPositionUpdate {

    /**
     * The flag is passed to the implementation as given.
     */
    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(GiftModel model, boolean isFull);

    void INotificationSideChannel(int position, int giftId);

}
