package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Bus event: a seat user's avatar was tapped in a club room (not the viewer's own). The club gift
 * selector takes the user as the receiver of the next gift.
 */
public class AppCompatDelegate {

    /** The tapped user. */
    public final UserModel GiftWishUploadImageAdapter;

    /** The audience type of the tapped seat. */
    public final int INotificationSideChannel;

    /** The tapped seat's position. */
    public final int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;

    public AppCompatDelegate(UserModel user, int audienceType, int position) {
        this.GiftWishUploadImageAdapter = user;
        this.INotificationSideChannel = audienceType;
        this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = position;
    }
}
