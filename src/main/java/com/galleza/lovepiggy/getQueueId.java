package com.galleza.lovepiggy;

/**
 * Play listener of a gift effect view (spine, SVGA or video): told when a play starts showing
 * (cancel) and when it has ended (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder).
 */
public interface getQueueId {
    /** The effect starts showing. */
    void cancel();

    /** The effect has ended (finished, failed or stopped). */
    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
}
