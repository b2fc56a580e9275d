package com.galleza.lovepiggy;

/** Told when a video gift has played to its end. */
public interface MediaSessionCompat$ResultReceiverWrapper {
    void GiftWishUploadImageAdapter();
}
