package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The logged-in user; the work is {@link UserSession}'s.
 */
public final class setInstance {

    private setInstance() {
    }

    /** The logged-in user, null when nobody is logged in. */
    public static UserModel GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return UserSession.getInstance().getUser();
    }
}
