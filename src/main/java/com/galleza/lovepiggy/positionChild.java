package com.galleza.lovepiggy;

/**
 * Result of following the room's creator.
 */
public interface positionChild {
    /** The follow went through. */
    void cancel();

    /** The follow could not be made. */
    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
}
