/*
 * Declares two no-argument void callbacks for implementers to supply.
 */
package com.galleza.lovepiggy;

public interface fromQueueItemList {
    void GiftWishUploadImageAdapter();

    void cancelAll();
}
