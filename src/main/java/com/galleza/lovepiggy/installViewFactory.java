package com.galleza.lovepiggy;

/**
 * The room's link permissions are known, so views depending on them refresh.
 * GiftWishUploadImageAdapter$GiftWishAddImageViewHolder is true when the event was posted sticky
 * and must be removed by whoever consumes it.
 */
public class installViewFactory {
    public final boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;

    public installViewFactory() {
        this(false);
    }

    public installViewFactory(boolean sticky) {
        this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = sticky;
    }
}
