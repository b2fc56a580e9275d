package com.galleza.lovepiggy;

import android.graphics.Bitmap;

/**
 * A link shared to WeChat: title, description, link and thumbnail.
 */
public class resolveMinimumHeight {
    /** Title (chat shares). */
    public String cancelAll;
    /** Description, also the Moments title. */
    public String INotificationSideChannel;
    /** Link. */
    public String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
    /** Thumbnail; null gives the app icon. */
    public Bitmap GiftWishUploadImageAdapter;
}
