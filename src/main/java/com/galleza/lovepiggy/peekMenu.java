package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * A pinned chat message was tapped: the room chat drops the pinned footer and the message.
 */
public class peekMenu {
    public final PublicMessage GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
    /** True when the tap came from the pinned row itself. */
    public final boolean cancel;

    public peekMenu(PublicMessage message, boolean fromPinned) {
        this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = message;
        this.cancel = fromPinned;
    }
}
