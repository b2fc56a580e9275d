package com.galleza.lovepiggy;

public class readHistoricalDataImpl {
    public int cancel;
    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;

    public readHistoricalDataImpl(int value) {
        this.cancel = value;
    }

    /**
     * Sets both fields. The one-argument constructor leaves the second at 0.
     */
    public readHistoricalDataImpl(int value, int extra) {
        this.cancel = value;
        this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = extra;
    }
}
