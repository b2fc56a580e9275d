package com.galleza.lovepiggy;

import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

/**
 * Taps in the multiple-choice photo grid: a photo opened, a photo's check mark tapped, and a pick
 * refused because maxCount photos are already chosen.
 */
public interface setPromptText {

    /** The photo at position was tapped. */
    void cancelAll(int position, PhotoInfo photo);

    /** The check mark of the photo at position was tapped while selectedCount of maxCount are chosen. */
    void cancelAll(int position, int selectedCount, int maxCount);

    /** A pick at position was refused: count photos are chosen, the limit is maxCount. */
    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int position, int count, int maxCount);
}
