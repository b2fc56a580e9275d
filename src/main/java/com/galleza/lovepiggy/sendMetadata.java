package com.galleza.lovepiggy;

/**
 * A gift whose spine effect is to be played at once, posted on the app's event bus; the room's gift
 * message queue ({@link sendQueueTitle}) puts it in the full-screen player's first queue.
 */
public class sendMetadata {
    public GiftSession GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
}
