/*
 * Extends setTint with four methods, each returning an int.
 */
package com.galleza.lovepiggy;

public interface DrawableWrapper extends setTint {
    int GiftWishUploadImageAdapter();

    int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    int INotificationSideChannel();

    int cancelAll();
}
