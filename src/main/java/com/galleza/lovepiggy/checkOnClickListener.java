package com.galleza.lovepiggy;

/**
 * One preset entry of the bubble game's magic stick (hammer) shop: how many sticks it buys, the
 * diamond price of one stick, and whether it is the selected entry.
 */
public class checkOnClickListener {

    /** Selected in the list. */
    public boolean GiftWishUploadImageAdapter;

    /** Number of sticks bought. */
    public int INotificationSideChannel;

    /** Diamonds per stick. */
    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
}
