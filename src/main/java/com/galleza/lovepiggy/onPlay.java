package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;

/**
 * Two cancel overloads: the GiftSendRequest one accepts null. The no-argument variants are separate
 * methods.
 */
public interface onPlay {
    void INotificationSideChannel$Stub();

    void INotificationSideChannel(int delta, GiftModel giftModel);

    void cancel(ReqContinueGiftEndParam param);

    void cancel(@Nullable GiftSendRequest param);

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(boolean isForcePlay);

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    void cancelAll();

    void cancel();
}
